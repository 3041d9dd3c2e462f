/*
 * Runs a camera screen: a live preview, a pager of overlay images the user can place, move and
 * delete on a PhotoSortrView layer, and a shutter that captures a JPEG, then hands a composed
 * image to EditPicureActivity. The camera opens in onResume or setCamera, is configured once per
 * opening in initPreview when the surface reports its size, and is released in onStop. The fields
 * camera, cameraParams, cameraConfigured and isCurrentCameraFront are shared by the click handler,
 * the surface callback and the lifecycle methods. A background thread started in onStart reads and
 * advances the shared time counter to hide the zoom bar.
 */
package com.selsavan.photo.bomb.views.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.ChangeSurfaceParamsObserver;
import com.selsavan.photo.bomb.interfaces.PhotoSorterListener;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.views.BaseActivity;
import com.selsavan.photo.bomb.views.PurchasesPagerActivity;
import com.selsavan.photo.bomb.views.adapters.MonkeysAdapter;
import com.selsavan.photo.bomb.views.dialogs.AdjustImageInfoDialog;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;
import com.selsavan.photo.bomb.widgets.PhotoSortrView.Img;
import com.flurry.android.FlurryAgent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements ChangeSurfaceParamsObserver, so an outside caller can resize the preview surface
 * through onPreviewSizeChoosen.
 */
public class CopyOfCameraActivity extends BaseActivity implements ChangeSurfaceParamsObserver {
	
	public static final int NUMBER_OF_TIP_SHOWN = 2;
	
	/**
	 * Taken from resource metrics in onCreate and overwritten by initPreview; setCamera and
	 * onConfigurationChanged size the surface from these.
	 */
	int screenWidth;
	int screenHeight;
	
	/**
	 * Size of the list passed to the adapter in setadapter; pagerListener treats a page position
	 * equal to it, one past the list's last index, as the end page.
	 */
	int adapterItemsLength;
	/**
	 * Index into the photoSort items that the delete button removes; set to the newest index after
	 * an add, or by onImageSelected.
	 */
	int selectedImage;
	private RelativeLayout buttonsLay;
	private ImageButton cameraBtn;
	private ImageButton deleteItemBtn;
	private RelativeLayout galleryLay;
	private ImageView arrowRigth;
	private ImageView arrowLeft;
	private ViewPager monkeysPager;
	private PhotoSortrView photoSort;
	private MonkeysAdapter adapter;
	private ImageButton itemSelected;
	private FrameLayout pictureLay;
	private ImageView cameraResult; 
	private ImageButton switchCameraBtn;
	private SeekBar zoomSeek;
	/**
	 * Captured picture, kept in a field so the out-of-memory handler and onStop can recycle it.
	 */
	private Bitmap photo;
	
	private SurfaceView preview=null;
	private SurfaceHolder previewHolder=null;
	private Camera camera=null;
	private boolean inPreview=false;
	/**
	 * Guards the one-time parameter setup in initPreview; cleared whenever a new camera is opened,
	 * and startPreview does nothing while it is false.
	 */
	private boolean cameraConfigured=false;
	private float zoom = 0;
	private boolean hasFrontCamera = false;
	/**
	 * Id of the camera last opened by setCamera, passed on to setCameraDisplayOrientation.
	 */
	private int id = 0;
	int cameraCount = 0;
	/**
	 * Index of the front-facing camera found by checkCameras; stays 0 if none is found.
	 */
	int frontCameraId = 0;
	/**
	 * Milliseconds since the last zoom interaction; the toggle thread adds to it and the touch and
	 * seek handlers reset it to 0.
	 */
	private long time = 0;
	/**
	 * Selects the front camera: it drives the mirroring of the captured picture, the
	 * display-orientation formula and the sizing branch in initPreview.
	 */
	boolean isCurrentCameraFront = false;
		
	boolean infoShowed = false;
	
	/**
	 * Fetched and applied in initPreview; setZoom reuses this object, so zoom only works after a
	 * camera has been configured.
	 */
	private Parameters cameraParams;
	
	private int mDeviceOrientation;
	private OrientationEventListener mOrientationEventListener;
	/**
	 * Loop flag for the zoom-bar thread; true from startToggle until onStop or onDestroy.
	 */
	private boolean isSeekBarNeeden = false;
	
	/**
	 * One listener for the arrows, shutter, gallery, delete, switch and more buttons and for the
	 * adapter's items; each case is chosen by view id.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.camera_arrow_left:
				monkeysPager.setCurrentItem(monkeysPager.getCurrentItem()-1);
				break;
			case R.id.camera_arrow_right:
				monkeysPager.setCurrentItem(monkeysPager.getCurrentItem()+1);
				break;
			case R.id.camera_btn:
				FlurryAgent.logEvent("Camera Button");
				// takePicture needs a running preview, so the preview is restarted first; the rest
				// of the capture happens in jpegCallback.
				camera.startPreview();
				camera.takePicture(null, null, jpegCallback);
				buttonsLay.setVisibility(View.GONE);
				photoSort.showFrame(false);
				break;
			case R.id.camera_show_galery_btn:
				FlurryAgent.logEvent("Undo the Image");
				itemSelected.setVisibility(View.VISIBLE);
				galleryLay.setVisibility(View.VISIBLE);
				break;
			case R.id.camera_delete_item_btn:
				// Removes the image at selectedImage; once no items remain, the UI goes back to
				// showing the gallery and the select button.
				deleteItemBtn.setVisibility(View.GONE);
				photoSort.deleteImage(selectedImage);
				if (photoSort.getItemsCount()<1) {
					deleteItemBtn.setVisibility(View.GONE);
					itemSelected.setVisibility(View.VISIBLE);
					galleryLay.setVisibility(View.VISIBLE);
				}
				break;
				
			case R.id.monkey_item_image:
			case R.id.camera_item_selected_btn:	
				
				int itemPosition = monkeysPager.getCurrentItem();
				String item =((MonkeysAdapter)monkeysPager.getAdapter()).getItem(itemPosition);
				
				// Bonus items are priced by one digit read five characters from the end of the
				// path: for a path ending in "bonus_3.png" that character is '3'. The character
				// must be a digit.
				if (item.contains("bonus")) {
					SharedPreferences sp = getSharedPreferences("domo_photo_bomb", 0);
					int shares = sp.getInt("share_count", 0);
					LogUtils.d(" price: " + Integer.valueOf(String.valueOf(item.charAt(item.length() - 5))));
					int price = Integer.valueOf(String.valueOf(item.charAt(item.length() - 5)));
					// With fewer shares stored than the price, the shortfall becomes the dialog
					// title, and the break returns without adding the image: price 3 with 1 share
					// shows 2.
					if (shares < price) {
						dialogTitle = String.valueOf(price - shares);
						dialogMessage = getString(R.string.more_shares_to_unlock_image);
						showDialog(INFO_DIALOG);
						break;
					}
				}
				
				itemSelected.setVisibility(View.GONE);
				deleteItemBtn.setVisibility(View.VISIBLE);
				galleryLay.setVisibility(View.GONE);
				// Img is an inner class of PhotoSortrView, so it must be created through the
				// photoSort instance.
				Img image = photoSort.new Img(item);
				cameraBtn.setEnabled(true);
				photoSort.addImage(image);
				// Count minus one, so after the first add this is 0 and a delete right after
				// targets the image just placed.
				selectedImage = photoSort.getItemsCount() - 1;
				
				break;
			case R.id.camera_switch_btn:
				// setCamera releases the open camera before opening the other one, so toggling
				// never holds two cameras.
				if (isCurrentCameraFront) {
					isCurrentCameraFront = false;
					setBackCamera();
				} else	{
					isCurrentCameraFront = true;
					setFrontCamera();
				}
				break;
			case R.id.more_item_btn:
				FlurryAgent.logEvent("GET NEW STUFF");
				Intent intent = new Intent(getApplicationContext(), PurchasesPagerActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};
	
	
	
	
	
	/**
	 * Called with the JPEG bytes after takePicture. It decodes, mirrors and rotates the picture,
	 * shows it in cameraResult, saves the drawing of pictureLay to a temp file, and then moves to
	 * the editor.
	 */
	Camera.PictureCallback jpegCallback = new Camera.PictureCallback () {
		public void onPictureTaken (byte[] data, Camera camera) {
			Log.d("1111111 camera ",""+camera.getParameters().getPictureSize().width);
			
			// Decoding a full-size picture can run out of memory; the handler recycles and clears
			// photo so the check below can recover.
			try	{
				photo = createBitmap(data);
			}	catch (OutOfMemoryError e)	{
			System.gc();
			if (photo != null && !photo.isRecycled()) {
				photo.recycle();
				photo = null;
			}
		}
			// When no bitmap was decoded, the capture controls and frame come back and the preview
			// restarts, so the user can shoot again.
			if (photo == null) {
				buttonsLay.setVisibility(View.VISIBLE);
				photoSort.showFrame(true);
				camera.startPreview();
				return;
			}
		
			// Pictures from the front camera are mirrored horizontally through flip.
			if (isCurrentCameraFront) {
				photo = flip(photo);
			}
			
			// The bitmap is turned 90 degrees at ROTATION_0 and 180 at ROTATION_270, and is not
			// turned for the other two. angle records the display rotation and goes to the editor
			// as the "rotation" extra, so upright use sends 0 with a bitmap whose width and height
			// have swapped.
			int rotation = getWindowManager().getDefaultDisplay().getRotation();
			int angle = 0;
			switch (rotation) {
	    	case Surface.ROTATION_0: 
	    		angle = 0;
	    		photo = rotate(photo, 90);
	    		break;
	    	case Surface.ROTATION_90: 
	    		angle = 90;
	    		break;
	    	case Surface.ROTATION_180: 
	    		angle = 180;
	    		break;
	    	case Surface.ROTATION_270: 
	    		angle = 270;
	    		photo = rotate(photo, 180);
	    		break;
			}
			
			DisplayMetrics dm = getDisplayMetrics();
			// Both ratios are height over width and are compared exactly: a 1920x1080 screen and a
			// 1280x720 picture both give 0.5625, so nothing is resized. Any other ratio sizes
			// cameraResult to the bitmap's pixel size and moves the background onto it.
			float screenAspect = (float)dm.heightPixels / dm.widthPixels;
			float photoAspect = (float)photo.getHeight() / photo.getWidth();
			
			boolean aspectDiffers = screenAspect != photoAspect;
			
			setBackgroundToPictureLay(aspectDiffers);

			if (aspectDiffers)	{
				LayoutParams params = cameraResult.getLayoutParams();
				params.height = photo.getHeight();
				params.width = photo.getWidth();
				cameraResult.setLayoutParams(params);
			}	
			
			cameraResult.setImageBitmap(photo);
			
			// Turning on the drawing cache lets getDrawingCache below render the layout's current
			// content into one bitmap, which is what gets saved.
			pictureLay.setDrawingCacheQuality(FrameLayout.DRAWING_CACHE_QUALITY_HIGH);
			pictureLay.setDrawingCacheEnabled(true);
			cameraResult.setDrawingCacheQuality(FrameLayout.DRAWING_CACHE_QUALITY_HIGH);
			cameraResult.setDrawingCacheEnabled(true);

			
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			
			if (width == 1196) {
				width = 1184;
				pictureLay.layout(0, 0, width, height);
			}
			
			// Once the file is written the cache is released; finish makes onStop run, which
			// releases the camera.
			FileUtils.saveImageToTempFile(getApplicationContext(), pictureLay.getDrawingCache());
			pictureLay.setDrawingCacheEnabled(false);
			Intent intent = new Intent(CopyOfCameraActivity.this, EditPicureActivity.class);
			intent.putExtra("rotation", angle);
			startActivity(intent);
			finish();
		}
		
		
		// Reads the dimensions first without allocating pixels, then decodes scaled by the integer
		// ratio of picture width to display width. A 3264-wide picture on a 1080-wide display
		// gives 3, which BitmapFactory rounds down to a power of two, 2; a picture narrower than
		// the display gives 0, which it treats as 1.
		private Bitmap createBitmap(byte [] data) {
			DisplayMetrics dm = getDisplayMetrics();
			int displayWidth = dm.widthPixels;
			Log.d("111111",""+displayWidth);
		    // First decode with inJustDecodeBounds=true to check dimensions
		    final BitmapFactory.Options options = new BitmapFactory.Options();
		    options.inJustDecodeBounds = true;
		    BitmapFactory.decodeByteArray(data, 0, data.length, options);

		    Log.d("111111111111", "Bitmap is "+options.outWidth+"x"+options.outHeight);
		    
		    // If the picture is smaller than the display in either dimension, cameraResult is
		    // given the picture's own size.
		    if (dm.heightPixels > options.outHeight || dm.widthPixels > options.outWidth ) {
		    	LayoutParams params = cameraResult.getLayoutParams();
				params.height = options.outHeight;
				params.width = options.outWidth;
				cameraResult.setLayoutParams(params);
		    }
		    
		    options.inJustDecodeBounds = false;
		    options.inSampleSize = options.outWidth / displayWidth;
		    Log.d("111111111111", "Sample size = "+options.inSampleSize);
		    return BitmapFactory.decodeByteArray(data, 0, data.length, options);
			}

	};
	
	/**
	 * Touches on the overlay layer bring the zoom bar back and restart its hide timer; a tapped
	 * image becomes the delete target.
	 */
	private PhotoSorterListener photoSorterListener = new PhotoSorterListener() {
		
		@Override
		public void onTouch() {
			time = 0;
			// Only INVISIBLE, the state the timer sets, is undone, so a bar set to GONE because
			// zoom is unsupported stays hidden.
			if (zoomSeek.getVisibility() == View.INVISIBLE)
			zoomSeek.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onImageSelected(int position) {
			selectedImage = position;
			deleteItemBtn.setVisibility(View.VISIBLE);
		}
	};
	
	
	
	
	
	/**
	 * Page 0 hides the left arrow; the end page hides the right arrow, the capture buttons and the
	 * camera switch; every other page shows all of them.
	 */
	private OnPageChangeListener pagerListener = new OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			if (position == 0) {
				arrowRigth.setVisibility(View.VISIBLE);
				arrowLeft.setVisibility(View.GONE);
				switchCameraBtn.setVisibility(View.VISIBLE);
			} else if (position == adapterItemsLength) {
				arrowRigth.setVisibility(View.GONE);
				arrowLeft.setVisibility(View.VISIBLE);
				buttonsLay.setVisibility(View.GONE);
				switchCameraBtn.setVisibility(View.GONE);
			} else {
				arrowLeft.setVisibility(View.VISIBLE);
				arrowRigth.setVisibility(View.VISIBLE);
				buttonsLay.setVisibility(View.VISIBLE);
				switchCameraBtn.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	private OnSeekBarChangeListener seekBarListener = new OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Any slider movement counts as activity, so the hide timer starts over before the
			// zoom is applied.
			time = 0;
			setZoom(progress);
		}
	};
	
	
	/**
	 * Recomputes the display orientation, which stops the preview, and resizes the surface before
	 * restarting it. Both orientations pass screenHeight then screenWidth, so stored values of
	 * 1080x1920 give a 1920x1080 surface.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		
		setCameraDisplayOrientation(this, id, camera);
		
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			setParams(screenHeight, screenWidth);
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			setParams(screenHeight, screenWidth);
			break;
		}
		
		camera.startPreview();
		
		int position = monkeysPager.getCurrentItem();
		// On the last page the "get_more_images" view gets the background that matches the new
		// orientation.
		if (position == monkeysPager.getAdapter().getCount() - 1) {
			View view = monkeysPager.findViewWithTag("get_more_images");
			RelativeLayout lay = (RelativeLayout) view.findViewById(R.id.get_more_lay);
			
			switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				lay.setBackgroundResource(R.drawable.buy_more_bkcg_port);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				lay.setBackgroundResource(R.drawable.buy_more_bkcg_land);
				break;
			}
			
			Log.d("rrrrrrrrrrrrrrrr", view.toString());
		}
		
		
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Puts the background on exactly one of the two views: on cameraResult when the aspect
	 * differs, since it is then sized to the picture, otherwise on the whole pictureLay. Both are
	 * invalidated to redraw.
	 */
	private void setBackgroundToPictureLay(boolean aspectDiffers) {
		if (aspectDiffers) {
			cameraResult.setBackgroundResource(R.drawable.menu_bkcg);
			pictureLay.setBackgroundDrawable(null);
		} else {
			pictureLay.setBackgroundResource(R.drawable.menu_bkcg);
			cameraResult.setBackgroundDrawable(null);
		}
		pictureLay.invalidate();
		cameraResult.invalidate();
	}

	/**
	 * Metrics of the window's current display, read fresh on each call, so they follow the present
	 * rotation.
	 */
	private DisplayMetrics getDisplayMetrics() {
		Display display = getWindow().getWindowManager().getDefaultDisplay();
	    DisplayMetrics m = new DisplayMetrics();
	    display.getMetrics(m);
		return m;
	}
	
	/**
	 * All setup happens in surfaceChanged, because a preview size can only be picked once the
	 * surface reports its width and height.
	 */
	SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
		// If surface is created
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			
			// Runs first so the camera has its parameters and holder before the orientation is set
			// and the preview starts.
			initPreview(width, height);

			// The orientation listener is created once and enabled on each surface change;
			// surfaceDestroyed disables it.
			if (mOrientationEventListener == null) {
			mOrientationEventListener = new OrientationEventListener(getApplicationContext(),
			        SensorManager.SENSOR_DELAY_NORMAL) {
			    @Override
			    public void onOrientationChanged(int orientation) {
			        mDeviceOrientation = orientation;
			    }
			};
			}

			mOrientationEventListener.enable();

			int roundedOrientation = Math.round(mDeviceOrientation / 90) * 90;
			if (roundedOrientation == 360) {
			}
			
			// setCameraDisplayOrientation stops the preview, and any exception here, such as no
			// open camera, is ignored; startPreview then restarts it only if the camera is
			// configured.
			try {
				setCameraDisplayOrientation(CopyOfCameraActivity.this, id, camera);
			}	catch (Exception e) {
			}

			startPreview();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (mOrientationEventListener != null) {
				mOrientationEventListener.disable();
			}

		}
	};

    @Override
    public void onLowMemory() {
    	// Drops the displayed bitmap so it can be collected under memory pressure.
    	cameraResult.setImageBitmap(null);
    	System.gc();
    	super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.camera_screen1);
        
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;
      
        // Runs before the surface and the first onResume, so hasFrontCamera and frontCameraId are
        // known when the switch button and camera choice are made.
        checkCameras();
        
        preview=(SurfaceView)findViewById(R.id.camera_surface);
        previewHolder=preview.getHolder();
        previewHolder.addCallback(surfaceCallback);
        // Push buffers are needed for camera preview surfaces on older Android releases; newer
        // ones ignore the setting.
        previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        
        switchCameraBtn = (ImageButton)findViewById(R.id.camera_switch_btn);
        cameraBtn = (ImageButton)findViewById(R.id.camera_btn);
        monkeysPager = (ViewPager)findViewById(R.id.camera_monkeys_view_pager);
        arrowLeft = (ImageView)findViewById(R.id.camera_arrow_left);
        arrowRigth = (ImageView)findViewById(R.id.camera_arrow_right);
        galleryLay = (RelativeLayout)findViewById(R.id.camera_gallery_lay);
        buttonsLay = (RelativeLayout)findViewById(R.id.camera_buttons_lay);
  
        itemSelected = (ImageButton)findViewById(R.id.camera_item_selected_btn);
        deleteItemBtn = (ImageButton)findViewById(R.id.camera_delete_item_btn);
        
        cameraResult = (ImageView)findViewById(R.id.camera_result);
        zoomSeek = (SeekBar)findViewById(R.id.camera_zoom_bar);
         
        ImageButton showGallery = (ImageButton) findViewById(R.id.camera_show_galery_btn);
        FrameLayout monkeysSurface = (FrameLayout)findViewById(R.id.camera_monkeys_surface);
        
        pictureLay = (FrameLayout)findViewById(R.id.camera_picture_lay);

        photoSort = new PhotoSortrView(getApplicationContext());
        monkeysSurface.addView(photoSort);
        
        SharedPreferences sp = getSharedPreferences("domo_photo_bomb", MODE_PRIVATE);

        // "show_tips" defaults to false, so the tips dialog appears unless that flag has been
        // stored as true.
        if (!sp.getBoolean("show_tips", false) ) {
			AdjustImageInfoDialog dialog = new AdjustImageInfoDialog(this);
			dialog.show();
		}
        
        arrowLeft.setOnClickListener(onClickListener);
        arrowRigth.setOnClickListener(onClickListener);
        monkeysPager.setOnPageChangeListener(pagerListener);
        showGallery.setOnClickListener(onClickListener);
        itemSelected.setOnClickListener(onClickListener);
        deleteItemBtn.setOnClickListener(onClickListener);
        monkeysPager.setClickable(true);
        cameraBtn.setOnClickListener(onClickListener);
        switchCameraBtn.setOnClickListener(onClickListener);
        photoSort.setListener(photoSorterListener);
        zoomSeek.setOnSeekBarChangeListener(seekBarListener);

    }


	/**
	 * Turns the display rotation into preview degrees. The context must be an Activity. Back
	 * camera: (90 - degrees + 360) % 360, so 0 gives 90, 90 gives 0 and 270 gives 180. Front:
	 * (degrees + 270) % 360 and then (360 - r) % 360, so 0 gives 90 and 90 gives 0. The preview is
	 * stopped before setDisplayOrientation, and callers restart it.
	 */
	public void setCameraDisplayOrientation(Context context, int cameraId, android.hardware.Camera camera) {
	     Activity activity = (Activity) context;
	    
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
	     int result = 0;
	     int degrees = 0;
	     switch (rotation) {
	         case Surface.ROTATION_0: degrees = 0; break;
	         case Surface.ROTATION_90: degrees = 90; break;
	         case Surface.ROTATION_180: degrees = 180; break;
	         case Surface.ROTATION_270: degrees = 270; break;
	     }

    	if (isCurrentCameraFront) {
    		result = (degrees + 270 ) % 360;
    		result = (360 - result ) % 360;
    	} else {
    		result = (90 - degrees + 360) % 360;
    	}
	     camera.stopPreview();
		camera.setDisplayOrientation(result);
	 }

	/**
	 * For the back camera the given size is replaced by the display metrics and the surface is
	 * stretched to fill the display; the front camera keeps the surface's reported size. Then the
	 * holder is attached, and, only on the first pass after a camera is opened, preview and
	 * picture sizes, JPEG format and the zoom bar state are set and applied.
	 */
	private void initPreview(int width, int height) {
		DisplayMetrics dm = getDisplayMetrics();
					
		if (isCurrentCameraFront) {
			screenWidth = width;
			screenHeight = height;
		} else {
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels;
			width = dm.widthPixels;
			height = dm.heightPixels;
			setParams(screenWidth, screenHeight);
		}
		
		if (camera!=null && previewHolder.getSurface() != null) {
				try {
					camera.setPreviewDisplay(previewHolder);
				}
				catch (Throwable t) {
					Log.e("PreviewDemo-surfaceCallback",
							"Exception in setPreviewDisplay()", t);
				}

				if (!cameraConfigured) {
					cameraParams = camera.getParameters();
					Size size = getBestPreviewSize(width, height, cameraParams);
					Size pictureSize = getMatchingPictureSize(width, height, cameraParams);
					if (size != null && pictureSize != null) {
						cameraParams.setPreviewSize(size.width, size.height);
						cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
						
						
						cameraParams.setPictureFormat(ImageFormat.JPEG);
						
						if (!cameraParams.isZoomSupported()) {
							zoomSeek.setVisibility(View.GONE);
						} else {
							zoomSeek.setVisibility(View.VISIBLE);
						}
						 
						camera.setParameters(cameraParams);
						// Set only after the parameters are applied, so a camera that has not been
						// configured is set up again on the next call.
						cameraConfigured = true;
					}
				}

		}
	}
	
	/**
	 * A new camera is not configured yet, so this does nothing until surfaceChanged or setCamera
	 * has run initPreview.
	 */
	private void startPreview() {
		if (cameraConfigured && camera!=null) {
			camera.startPreview();
			inPreview=true;
		}
	}
	
	/**
	 * Choosing the size for preview
	 */
	private Size getBestPreviewSize(int width, int height, Parameters parameters)  {
		
		// The target ratio is the long side over the short side, and each supported width/height
		// is checked for an exact float match: for 1920x1080 the target 1.777… matches 1280x720
		// first. On a match the surface takes the requested size; otherwise the first supported
		// size is used, turned to height by width in portrait so the surface is taller than wide.
		Size result = null;
		
		List<Size> sizes = parameters.getSupportedPreviewSizes();
		
		float targetRatio;
		float ratio;
		
 		 if (width > height) targetRatio = (float)width / height;
		 else				 targetRatio = (float)height / width;
		 
		 for (int i = 0; i < sizes.size(); i++) {
			 Log.d("preview size", "----"+ sizes.get(i).width+"----------"+ sizes.get(i).height);
			 ratio = (float)sizes.get(i).width / sizes.get(i).height;
			 if (ratio == targetRatio) {
				 result = sizes.get(i);
				 break;
			 }
		 }
		 
		 if (result == null) {
			 result = sizes.get(0);
			 
			int orientation = getResources().getConfiguration().orientation;
			switch (orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				setParams(result.height, result.width);
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				setParams(result.width, result.height);
				break;
			}
			 
		 }	else {
			 setParams(width, height);
		 }
		 Log.d("choosed preview size", "----"+ result.width+"----------"+ result.height);
		return result;
	}
	
	
	/**
	 * Changes the surface's existing layout params and sets them back, which makes the view lay
	 * out again.
	 */
	private void setParams(int width, int height) {
		LayoutParams params = preview.getLayoutParams();
		params.width = width;
		params.height = height;
		preview.setLayoutParams(params);
	}
	
	/**
	 * Returns the first picture size whose ratio matches exactly, else the first in the list.
	 * Sizes are never compared by area.
	 */
	private Size getMatchingPictureSize(int width, int height, Parameters parameters)  {
		Size picture = null;
		
		List<Size> sizes = parameters.getSupportedPictureSizes();
		
		float targetRatio;
		float ratio;
		
 		 // The target comes from the same width and height given to getBestPreviewSize, so the
 		 // picture and the preview look for the same aspect.
 		 if (width > height) {
			 targetRatio = (float)width / height;
		 } else	{
			 targetRatio = (float)height / width;
		 }
		 
		 for (int i = 0; i < sizes.size(); i++) {
			 Log.d("picture size", "----"+ sizes.get(i).width+"----------"+ sizes.get(i).height);
			 ratio = (float)sizes.get(i).width / sizes.get(i).height;
			 if (ratio == targetRatio) {
				 picture = sizes.get(i);
				 break;
			 }
		 }
		 
		 if (picture == null) {
			 picture = sizes.get(0);
		 }	
		Log.d("choosed picture size", "----"+picture.width+"----------"+picture.height);
		
		return picture;
	}
	
	public void setFrontCamera() {
		setCamera(frontCameraId);
	}
	
	/**
	 * The back camera is taken to be id 0.
	 */
	public void setBackCamera() {
		setCamera(0);
	}
	
	/**
	 * Progress is read as a percentage of the camera's maximum zoom: progress 50 with a maximum of
	 * 30 sets zoom 15. Needs cameraParams and camera from a configured camera.
	 */
	public void setZoom(int progress) {
			zoom = (float)progress  / 100;
			int max = cameraParams.getMaxZoom();
			cameraParams.setZoom((int) (max * zoom));
			camera.setParameters(cameraParams);
	}

	/**
	 * Opens the camera through Camera.open(int) by reflection, after releasing any camera already
	 * open. Failures, including a RuntimeException from open wrapped in InvocationTargetException,
	 * are logged and leave camera null, and the method returns. Otherwise the camera is
	 * reconfigured from the stored screen size and shown at 0 degrees when wider than tall, 90
	 * otherwise.
	 */
	@SuppressWarnings("rawtypes")
	private void setCamera(int cameraId) {
		
		if (camera!=null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		id = cameraId;
		try {
			Class cameraClass = Class.forName("android.hardware.Camera");
			Method open = cameraClass.getMethod("open", int.class);
			if (open != null) {
				camera = (Camera) open.invoke(null, cameraId);
			}
		} catch (ClassNotFoundException e) {
			LogUtils.e("ClassNotFoundException", e);
		} catch (NoSuchMethodException e) {
			LogUtils.e("NoSuchMethodException", e);
		} catch (IllegalAccessException e) {
			LogUtils.e("IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			LogUtils.e("InvocationTargetException", e);
		} catch (SecurityException e) {
			LogUtils.e("SecurityException", e);
		}
		if (camera == null) {
			return;
		}
		cameraConfigured = false;
		initPreview(screenWidth, screenHeight);
		if (screenHeight < screenWidth) {
			camera.setDisplayOrientation(0);
		} else {
			camera.setDisplayOrientation(90);
		}
		camera.startPreview();
	}
	
	public boolean hasFrontCamera() {
		return hasFrontCamera;
	}
	 
	/**
	 * Reads the camera count and each camera's facing through reflection. Every front-facing index
	 * overwrites frontCameraId, so the last one found wins. open is only looked up here, never
	 * invoked, so no camera is opened.
	 */
	@SuppressWarnings("rawtypes")
	private void checkCameras() {
		LogUtils.d("check cameras method");
		try {
			Class cameraClass = Class.forName("android.hardware.Camera");
			Method getNumberOfCamerasMethod = cameraClass.getMethod("getNumberOfCameras");
			if (getNumberOfCamerasMethod != null) {
				// getNumberOfCameras is static and takes no arguments, so both the target and the
				// argument array are null.
				cameraCount = (Integer) getNumberOfCamerasMethod.invoke(null, null);
			}
			
			Class cameraInfoClass = Class.forName("android.hardware.Camera$CameraInfo");
			Object cameraInfo = null;
			if (cameraInfoClass != null) {
				cameraInfo = cameraInfoClass.newInstance();
			}
			if (cameraInfo != null) {
				Field field = cameraInfo.getClass().getField("facing");
				Method getCameraInfoMethod = cameraClass.getMethod("getCameraInfo",
		                   Integer.TYPE, cameraInfoClass);
				
				if (getCameraInfoMethod != null && cameraInfoClass != null && field != null)
					for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
		               getCameraInfoMethod.invoke(null, camIdx, cameraInfo);
		               int facing = field.getInt(cameraInfo);
		               if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
		                   try {
		                	   Method open = cameraClass.getMethod("open", int.class);
							if (open != null) {
								LogUtils.d("device has front camera");
								hasFrontCamera = true;
								frontCameraId = camIdx;
							}
		               } catch (RuntimeException e) {
		            	  LogUtils.e("Camera failed to open: ", e);
		               }
		            }
				}
			}
		       
		} catch (ClassNotFoundException e) {
			LogUtils.e("ClassNotFoundException", e);
		} catch (NoSuchMethodException e) {
			LogUtils.e("NoSuchMethodException", e);
		} catch (NoSuchFieldException e) {
			LogUtils.e("NoSuchFieldException", e);
		} catch (IllegalAccessException e) {
			LogUtils.e("IllegalAccessException", e);
		} catch (InvocationTargetException e) {
			LogUtils.e("InvocationTargetException", e);
		} catch (InstantiationException e) {
			LogUtils.e("InstantiationException", e);
		} catch (SecurityException e) {
			LogUtils.e("SecurityException", e);
		}
	}
    
    /**
     * After onStop has released the camera, a new one is opened. cameraConfigured is cleared after
     * either branch, so the next surfaceChanged configures again even if setCamera already did.
     * The pager is rebuilt on every resume.
     */
    @Override
    protected void onResume() {
    	String model = android.os.Build.MODEL;
    	String product = android.os.Build.PRODUCT;
    	String device = android.os.Build.DEVICE;
    	String brand = android.os.Build.BRAND;
    	
    	if (!hasFrontCamera()) {
    		switchCameraBtn.setVisibility(View.GONE);
    	} else {
    		switchCameraBtn.setVisibility(View.VISIBLE);
    	}
    	if (camera == null) {
    		
			// On this product, or when the front camera was in use, the front camera is opened.
			// Elsewhere Camera.open() opens the first back-facing camera.
			if (product.equals("Kindle Fire") || isCurrentCameraFront) {
				isCurrentCameraFront = true;
				setFrontCamera();
			} else {
				camera = Camera.open();
			}
    		cameraConfigured = false;
    	}
		startPreview();
		super.onResume();
    	setadapter();
    }
    
    
    @Override
    protected void onStart() {
    	super.onStart();
    	FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    	// Starts a new zoom-bar thread each time the activity becomes visible; onStop ends it by
    	// clearing the flag.
    	startToggle();
    }
    
    @Override
    protected void onStop() {
    	// Frees the picture and the camera when the activity is hidden, so the camera can be
    	// opened again in onResume; the flag also ends the zoom-bar thread.
    	if (photo != null) {
			photo.recycle();
			photo = null;
		}
    	if (camera != null) {
    		camera.stopPreview();
    		camera.release();
    		camera = null;
    	}
    	isSeekBarNeeden = false;
    	cameraResult.setImageBitmap(null);
    	super.onStop();
    	FlurryAgent.onEndSession(this);
    }
    
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	FlurryAgent.logEvent("MENU");
    }
    
    /**
     * Returns a horizontally mirrored copy at default density and recycles src, so the caller must
     * use only the returned bitmap.
     */
    private Bitmap flip(Bitmap src) {
	    // create new matrix object 
	    Matrix matrix = new Matrix();
	    // mirror horizontally
	    matrix.preScale(-1, 1);
	    // create the flipped Bitmap
	    Bitmap image = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, false);
	    image.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	    // recycle Bitmap
	    src.recycle();
	    
	    System.gc();

    return image;
   }
    
    /**
     * Rotated copy with filtering; at 90 degrees the width and height swap, e.g. 1280x720 becomes
     * 720x1280. src is recycled.
     */
    private Bitmap rotate(Bitmap src, int rotation) {
	    // create new matrix object 
	    Matrix matrix = new Matrix();
	    // setup rotation degree 
	    matrix.postRotate(rotation);
	    // rotate the Bitmap
	    Bitmap image = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	    image.setDensity(DisplayMetrics.DENSITY_DEFAULT);
	    // recycle Bitmap
	    src.recycle();
	    
	    System.gc();

    return image;
   }
    
    
     /**
      * Names without a numeric timestamp are kept in order. Timestamp names are dropped unless
      * later than now, and of those only the last one found is kept and placed at the end of the
      * list.
      */
     private void setadapter() {
    	adapter = new MonkeysAdapter(this);
		List<String> monkeysItems = FileUtils.getImagesPaths(getApplicationContext());
        List<String> monkeysNewItems = new ArrayList<String>();
        String temp = null;
        for (int i = 0; i < monkeysItems.size(); i++) {
			Uri uri = Uri.parse(monkeysItems.get(i));
			String filename = uri.getLastPathSegment();
			String nameWithoutExtention = FileUtils.removeExtention(filename);
			boolean isDate = FileUtils.isDate(nameWithoutExtention);
			if (isDate) {
				Date fileDate = new Date(Long.valueOf(nameWithoutExtention));
				Date nowDate = new Date();
				if (fileDate.after(nowDate)) {
					temp = monkeysItems.get(i);
				}
			} else {
				monkeysNewItems.add(monkeysItems.get(i));
			}
		}
        
        if (temp != null) {
			monkeysNewItems.add(temp);
		}	
        adapterItemsLength = monkeysNewItems.size();
        adapter.setItems(monkeysNewItems);
		adapter.setOnclickListener(onClickListener);
		monkeysPager.setAdapter(adapter);
		arrowLeft.setVisibility(View.GONE);
		arrowRigth.setVisibility(View.VISIBLE);
		buttonsLay.setVisibility(View.VISIBLE);
	}
    
    
    
    /**
     * The Handler is bound to the calling thread, so the hide runs there. Past 5000 ms a hide is
     * posted on every 100 ms tick until time is reset.
     */
    protected void startToggle() {
    	isSeekBarNeeden = true;
    	final Handler handler = new Handler();
    	Thread t = new Thread() {
    		@Override
    		public void run() {    			
    			// Runs until isSeekBarNeeden is false, which onStop and onDestroy set. onTouch and seek
    			// changes reset time. After more than 5000 ms the bar is hidden through the
    			// Handler, which posts to the thread that called startToggle.
    			while (isSeekBarNeeden) {
    				try {
						Thread.sleep(100);
						time += 100;
						if (time > 5000) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									zoomSeek.setVisibility(View.INVISIBLE);
								}
							});
						}
					} catch (InterruptedException e) {
						LogUtils.e("", e);
					}
    			}    			
    		}
    	};
    	t.start();
    }

    @Override
    protected void onDestroy() {
    	// Detaches the adapter and drops view and bitmap references; clearing the flag also ends
    	// the zoom-bar thread if onStop did not already.
    	monkeysPager.setAdapter(null);
    	unbindDrawables(monkeysPager);
    	adapter.setItems(null);
    	adapter = null;
    	monkeysPager = null; 
    	photoSort = null;
    	jpegCallback = null; 
    	preview = null;
    	isSeekBarNeeden = false;
    	pictureLay.removeAllViewsInLayout();
    	pictureLay = null;
    	System.gc();
    	super.onDestroy(); 
    }

	/**
	 * Replaces the surface's layout params with plain width and height ones; it is skipped once
	 * onDestroy has cleared preview.
	 */
	@Override
	public void onPreviewSizeChoosen(int width, int height) {
		if (preview != null) {
			preview.setLayoutParams(new LayoutParams(width, height));
		}
	}
}
