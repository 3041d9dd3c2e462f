/*
 * Shows a temp image loaded through FileUtils and lets the user place overlay pictures on it,
 * chosen from a ViewPager of image paths. It then captures the composed layout and hands it to the
 * edit screen. onCreate locks the orientation to the image's shape, adds a PhotoSortrView over the
 * image and wires one shared click listener, which the pager's adapter also receives in onResume.
 * The click listener, the pager listener and the PhotoSortrView listener share selectedImage and
 * the visibility of the arrows, buttons and gallery layout. The camera button saves pictureLay's
 * drawing cache through FileUtils, starts EditPicureActivity and finishes this screen.
 */
package com.selsavan.photo.bomb.views.gallery;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.PhotoSorterListener;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.views.BaseActivity;
import com.selsavan.photo.bomb.views.PurchasesPagerActivity;
import com.selsavan.photo.bomb.views.adapters.MonkeysAdapter;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;
import com.flurry.android.FlurryAgent;

import java.util.List;

public class GalleryActivity extends BaseActivity {

	
	private ImageView arrowLeft;
	private ImageView arrowRigth;
	private RelativeLayout buttonsLay;
	private ImageButton deleteItemBtn;
	private ImageButton itemSelected;
	private RelativeLayout galleryLay;
	
	private FrameLayout pictureLay;
	private ImageButton cameraBtn;
	
	
	private ViewPager monkeysPager;
	private PhotoSortrView photoSort;
	/**
	 * Requested orientation chosen in onCreate and reported again by onConfigurationChanged. The
	 * default 0 equals SCREEN_ORIENTATION_LANDSCAPE, so with no image it reads as landscape.
	 */
	private int orientation = 0;
	
	/**
	 * Number of image paths in the pager. setadapter refreshes it on each resume, and
	 * pagerListener compares the page position against it.
	 */
	int adapterItemsLength = 0;
	
	/**
	 * Index in photoSort of the overlay that the delete button removes. It is set when an overlay
	 * is touched and set to the newest overlay after each add.
	 */
	int selectedImage ;
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gallery_screen);
		
		ImageView image = (ImageView) findViewById(R.id.gallery_result);
		
		monkeysPager = (ViewPager) findViewById(R.id.gallery_monkeys_view_pager);
		
		arrowLeft = (ImageView) findViewById(R.id.gallery_arrow_left);
		arrowRigth = (ImageView) findViewById(R.id.gallery_arrow_right);
		buttonsLay = (RelativeLayout) findViewById(R.id.gallery_buttons_lay);
		deleteItemBtn = (ImageButton) findViewById(R.id.gallery_delete_item_btn);
		itemSelected = (ImageButton) findViewById(R.id.gallery_item_selected_btn);
		deleteItemBtn = (ImageButton) findViewById(R.id.gallery_delete_item_btn);
		galleryLay = (RelativeLayout) findViewById(R.id.gallery_gallery_lay);
		
		ImageButton showGallery = (ImageButton) findViewById(R.id.gallery_show_galery_btn);
		FrameLayout monkeysSurface  = (FrameLayout) findViewById(R.id.gallery_monkeys_surface);
		
		pictureLay = (FrameLayout) findViewById(R.id.gallery_picture_lay);
		cameraBtn = (ImageButton) findViewById(R.id.gallery_camera_btn);
		
		// A null temp image shows the info dialog and skips the overlay view and all listener
		// wiring, so the buttons never respond.
		Bitmap imageB = FileUtils.getTempImage(getApplicationContext());
		if (imageB == null){
			dialogTitle = getString(R.string.sorry_);
			dialogMessage = getString(R.string.this_is_not_image_);
			showDialog(GALLERY_INFO_DIALOG);
		} else {
			// An image wider than tall locks landscape, and any other image locks portrait. For
			// example, 800x600 gives landscape and a square image gives portrait.
			if (imageB.getWidth() > imageB.getHeight()){
				orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			} else {
				orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			}
			
			setRequestedOrientation(orientation);
			
			photoSort = new PhotoSortrView(getApplicationContext());
			monkeysSurface.addView(photoSort);
			monkeysPager.setOnPageChangeListener(pagerListener);
			photoSort.setListener(photoSorterListener);
			
			itemSelected.setOnClickListener(onClickListener);
			deleteItemBtn.setOnClickListener(onClickListener);
			cameraBtn.setOnClickListener(onClickListener);
			showGallery.setOnClickListener(onClickListener);
			// Capture stays off until at least one overlay is added through the select case.
			cameraBtn.setEnabled(false);

			
			image.setImageBitmap(imageB);
		}

		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		
		// Rewrites the incoming orientation to the locked one before the framework sees it, so a
		// rotation is reported as the orientation picked from the image.
		newConfig.orientation = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		
		super.onConfigurationChanged(newConfig);
		
	}
	
	
	
	
	
	private PhotoSorterListener photoSorterListener  = new PhotoSorterListener() {
		
		@Override
		public void onTouch() {
		}
		
		@Override
		public void onImageSelected(int index) {
			// Remembers which overlay was touched and reveals the delete button, which then
			// removes that overlay.
			selectedImage = index;
			deleteItemBtn.setVisibility(View.VISIBLE);
			
		}
	};
	
	private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			// The first page hides the left arrow. A position equal to adapterItemsLength hides
			// the right arrow and the buttons. Every other page shows both arrows and the buttons.
			if (position == 0){
				arrowRigth.setVisibility(View.VISIBLE);
				arrowLeft.setVisibility(View.GONE);
			} else if (position == adapterItemsLength){
				arrowRigth.setVisibility(View.GONE);
				arrowLeft.setVisibility(View.VISIBLE);
				buttonsLay.setVisibility(View.GONE);
			} else {
				arrowLeft.setVisibility(View.VISIBLE);
				arrowRigth.setVisibility(View.VISIBLE);
				buttonsLay.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			
			
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.more_item_btn :
					FlurryAgent.logEvent("GET NEW STUFF");
					Intent intent = new Intent(getApplicationContext(), PurchasesPagerActivity.class);
					startActivity(intent);
					break;
					
				case R.id.gallery_camera_btn :
					//take a screenShoot
					photoSort.showFrame(false);
					FlurryAgent.logEvent("Camera Button");
		
					buttonsLay.setVisibility(View.GONE);
					pictureLay.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
					pictureLay.setDrawingCacheEnabled(true);

					Display display = getWindow().getWindowManager().getDefaultDisplay(); 
					DisplayMetrics metrics = new DisplayMetrics();
					display.getMetrics(metrics);
					int width = metrics.widthPixels;
					int height = metrics.heightPixels;

					// Only a display exactly 1196 pixels wide re-lays pictureLay to 1184 pixels
					// before capture. Any other width captures the layout as it is.
					if (width == 1196){
						pictureLay.layout(0,0, 1184, height);
						width = 1184;
					}

					FileUtils.saveImageToTempFile(getApplicationContext(), pictureLay.getDrawingCache());
					pictureLay.setDrawingCacheEnabled(false);
					Intent editImageIntent = new Intent(GalleryActivity.this, EditPicureActivity.class);
					startActivity(editImageIntent);
					// Finishing removes this screen, so going back from the editor does not return
					// here.
					finish();
					
					
					break;
					
				case R.id.gallery_show_galery_btn :
					FlurryAgent.logEvent("Undo the Image");
					itemSelected.setVisibility(View.VISIBLE);
					galleryLay.setVisibility(View.VISIBLE);

					break;
				case R.id.gallery_delete_item_btn :
					// Removes the overlay at selectedImage and turns capture off once no overlays
					// are left.
					deleteItemBtn.setVisibility(View.GONE);
					photoSort.deleteImage(selectedImage);
					if (photoSort.getItemsCount() < 1){
						cameraBtn.setEnabled(false);
					}
					break;
					
				case R.id.gallery_item_selected_btn :
				case R.id.monkey_item_image :
					int currentItem = monkeysPager.getCurrentItem();
					MonkeysAdapter adapter =  (MonkeysAdapter) monkeysPager.getAdapter();
					String path = adapter.getItem(currentItem);
					// A path containing bonus is locked until the stored share_count reaches its
					// price. The price is the single character five places from the end. For
					// bonus_3.png (length 11), charAt(6) is 3, and with 1 share the dialog title
					// becomes 2.
					if (path.contains("bonus")){
						SharedPreferences settings = getSharedPreferences("domo_photo_bomb", 0);
						int shares = settings.getInt("share_count", 0);
						LogUtils.d(" price: " + Integer.valueOf(String.valueOf(path.charAt((path.length() -  5)))));
						int price = Integer.valueOf(String.valueOf(path.charAt((path.length() -  5))));
						if (shares < price){
							dialogTitle = String.valueOf(price - shares);
							dialogMessage = getString(R.string.more_shares_to_unlock_image);
							showDialog(INFO_DIALOG);
							// This break leaves the switch, so a locked image is never added.
							break;
						}
					}

					itemSelected.setVisibility(View.GONE);
					deleteItemBtn.setVisibility(View.VISIBLE);
					galleryLay.setVisibility(View.GONE);
					// Img is an inner class of PhotoSortrView, so it is created through the
					// photoSort instance.
					PhotoSortrView.Img img = photoSort.new Img(path);
					cameraBtn.setEnabled(true);

					photoSort.addImage(img);
					
					// The new overlay is last in photoSort, so its index is the count minus one.
					// For example, a third overlay gets index 2.
					selectedImage = photoSort.getItemsCount() -1;
					
					
					break;
			
			default :
				break;
			}
			
		}
	};
	/**
	 * Rebuilds the pager from the current list of image paths and resets the arrows to the
	 * first-page state. The adapter gets the same click listener, so tapping a pager item runs the
	 * select case.
	 */
	private void setadapter() {
		MonkeysAdapter monkeysAdapter = new MonkeysAdapter(GalleryActivity.this);
		List<String> images = FileUtils.getImagesPaths(getApplicationContext());
		adapterItemsLength = images.size();
		monkeysAdapter.setItems(images);
		monkeysAdapter.setOnclickListener(onClickListener);
		monkeysPager.setAdapter(monkeysAdapter);
		arrowLeft.setVisibility(View.GONE);
		arrowRigth.setVisibility(View.VISIBLE);
		buttonsLay.setVisibility(View.VISIBLE);
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the pager is rebuilt and returns to its first page.
		setadapter();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The analytics session spans onStart to onStop.
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		FlurryAgent.logEvent("MENU");
	}
}
