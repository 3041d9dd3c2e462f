/*
 * Runs a camera screen where the user picks overlay images from a pager, adds them to a
 * PhotoSortrView drawn above the live CameraPreview, and takes a picture. One click listener
 * handles the pager pages, arrows, selecting, deleting, camera switching and shooting.
 * jpegCallback then decodes the JPEG, mirrors it for the front camera and rotates it in portrait,
 * renders pictureLay to its drawing cache, saves that to a temp file and opens EditPicureActivity.
 * setadapter rebuilds the pager items on every resume. A background thread started in onStart
 * hides the zoom bar after about five idle seconds, and the touch and zoom listeners reset the
 * shared time counter.
 */
package com.selsavan.photo.bomb.views.camera;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.PhotoSorterListener;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.views.BaseActivity;
import com.selsavan.photo.bomb.views.PurchasesPagerActivity;
import com.selsavan.photo.bomb.views.adapters.MonkeysAdapter;
import com.selsavan.photo.bomb.views.dialogs.AdjustImageInfoDialog;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;
import com.selsavan.photo.bomb.widgets.CameraPreview;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraActivity extends BaseActivity {
    public static final int NUMBER_OF_TIP_SHOWN = 2;
    /**
     * this is our camera preview
     */
    private CameraPreview preview;
    /**
     * this is a ButtonLayout with switch and camera button on it
     */
    private RelativeLayout buttonsLay;
    /**
     * this is a button for switch from back camera to front camera and wise
     * versa
     */
    private ImageButton switchCameraBtn;
    /**
     * this is a button for make photo
     */
    private ImageButton cameraBtn;
    /**
     * this is our adapter for items
     */
    private MonkeysAdapter adapter;
    /**
     * this is a view pager for slide between items of our adapter
     */
    private ViewPager monkeysPager;
    /**
     * this is a "aroow left" button
     */
    private ImageView arrowLeft;
    /**
     * this is a "aroow right" button
     */
    private ImageView arrowRigth;
    /**
     * this is layout with a view of selected image
     */
    private RelativeLayout galleryLay;
    /**
     * this is a view for selecting images
     */
    private ImageButton itemSelected;
    /**
     * this is a view for deletting images
     */
    private ImageButton deleteItemBtn;
    /**
     * the image the we have just tooking
     */
    private Bitmap photo;
    /**
     * this is our field where were are storing PNG images
     */
    private PhotoSortrView photoSort;
    private ImageView cameraResult;
    private FrameLayout pictureLay;
    private SeekBar zoomSeek;

    /**
     * Number of image paths handed to the adapter in setadapter; onPageSelected compares the page
     * position against it to find the end of the pager.
     */
    int adapterItemsLength;
    int frontCameraId = 0;
    /**
     * Index into photoSort of the image the delete button acts on. It is set after adding an item
     * or by onImageSelected, and read by the delete case.
     */
    int selectedImage;
    /**
     * Milliseconds since the last touch on photoSort or zoom change. The toggle thread adds to it
     * and the UI listeners reset it to 0, so it is shared across threads.
     */
    private long time = 0;

    private int mDeviceOrientation;

    /**
     * Tracks which camera the preview is using. It decides both the next switch direction and
     * whether jpegCallback mirrors the photo.
     */
    boolean isCurrentCameraFront = false;
    boolean infoShowed = false;
    private OrientationEventListener moOrientationEventListener;

    /**
     * Loop flag for the thread started in startToggle. Clearing it in onStop or onDestroy lets
     * that thread end after its current 100 ms sleep.
     */
    private boolean isSeekBarNeeden = false;

    /**
     * click listener for all views on this activity
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Pager arrows step one page either way. Selection cases add an overlay. The rest
            // drive capture, undo, delete and camera switching.
            switch (v.getId()) {
                // more_item_btn and monkey_item_image are not bound in onCreate. The only other
                // place this listener is handed out is the adapter in setadapter.
                case R.id.more_item_btn:
                    FlurryAgent.logEvent("GET NEW STUFF");
                    Intent intent = new Intent(getApplicationContext(),
                            PurchasesPagerActivity.class);
                    startActivity(intent);
                    break;

                case R.id.camera_arrow_right:
                    monkeysPager.setCurrentItem(monkeysPager.getCurrentItem() + 1);
                    break;
                case R.id.camera_arrow_left:
                    monkeysPager.setCurrentItem(monkeysPager.getCurrentItem() - 1);
                    break;
                case R.id.camera_item_selected_btn:
                case R.id.monkey_item_image:
                    // The chosen overlay is the path of the page currently shown, not of the view
                    // that was clicked.
                    int itemPosition = monkeysPager.getCurrentItem();
                    String item = ((MonkeysAdapter) monkeysPager.getAdapter())
                            .getItem(itemPosition);
                    // For "bonus" items the price is the single character five places from the
                    // end. For example, a path ending "bonus3.png" gives 3, and a non-digit there
                    // makes Integer.valueOf throw.
                    if (item.contains("bonus")) {
                        SharedPreferences prefs = getSharedPreferences("domo_photo_bomb",
                                MODE_PRIVATE);
                        int shares = prefs.getInt("share_count", 0);
                        LogUtils.d(" price: " + Integer.valueOf(String.valueOf(item.charAt(item.length() - 5))));
                        int price = Integer.valueOf(String.valueOf(item.charAt(item.length() - 5)));
                        // When the stored share count is below the price, a dialog shows how many
                        // shares are still needed and break leaves the item unadded. For example,
                        // price 3 with 1 share shows "2".
                        if (shares < price) {
                            dialogTitle = String.valueOf(price - shares);
                            dialogMessage = getString(R.string.more_shares_to_unlock_image);
                            showDialog(1001);
                            break;
                        }
                    }
                    // On success the gallery is hidden, the delete button appears and the shutter
                    // is enabled.
                    itemSelected.setVisibility(View.GONE);
                    deleteItemBtn.setVisibility(View.VISIBLE);
                    galleryLay.setVisibility(View.GONE);
                    PhotoSortrView.Img newItem = photoSort.new Img(item);
                    cameraBtn.setEnabled(true);
                    photoSort.addImage(newItem);
                    // Takes the last index as the item just added, so the delete button acts on it
                    // until another image is selected.
                    selectedImage = photoSort.getItemsCount() - 1;
                    break;

                case R.id.camera_btn:
                    FlurryAgent.logEvent("Camera Button");
                    // The shutter hides buttonsLay and the photoSort frame while the capture runs.
                    // jpegCallback only makes the buttons visible again when decoding fails.
                    preview.camera.startPreview();
                    preview.camera.takePicture(null, null, jpegCallback);
                    buttonsLay.setVisibility(View.GONE);
                    photoSort.showFrame(false);
                    break;

                // Reopens the gallery pager over the current overlays without removing any of
                // them.
                case R.id.camera_show_galery_btn:
                    FlurryAgent.logEvent("Undo the Image");
                    itemSelected.setVisibility(View.VISIBLE);
                    galleryLay.setVisibility(View.VISIBLE);
                    break;

                case R.id.camera_delete_item_btn:
                    deleteItemBtn.setVisibility(View.GONE);
                    // Removes the selected overlay. The gallery and select button return only once
                    // no overlays remain.
                    photoSort.deleteImage(selectedImage);
                    if (photoSort.getItemsCount() < 1) {
                        deleteItemBtn.setVisibility(View.GONE);
                        itemSelected.setVisibility(View.VISIBLE);
                        galleryLay.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.camera_switch_btn:
                    // Toggles between the two cameras and keeps isCurrentCameraFront in step so
                    // later captures know whether to mirror.
                    if (isCurrentCameraFront) {
                        preview.setBackCamera();
                        isCurrentCameraFront = false;
                    } else {
                        preview.setFrontCamera();
                        isCurrentCameraFront = true;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * handles the picture taken by the camera
     */
    Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Log.d("1111111 camera ",
                    String.valueOf(camera.getParameters().getPictureSize().width));
            // A decode OutOfMemoryError is caught rather than crashing. Any bitmap is recycled and
            // photo left null, which the next check turns into a retry by restoring the buttons.
            try {
                photo = createBitmap(data);

            } catch (OutOfMemoryError e) {
                System.gc();
                if (photo != null && !photo.isRecycled()) {
                    photo.recycle();
                    photo = null;
                }
            }
            if (photo == null) {
                buttonsLay.setVisibility(View.VISIBLE);
                return;
            }
            // The front camera image is mirrored first, then rotated 90 degrees when the screen is
            // portrait. Both helpers recycle their input, so photo must be reassigned each time.
            if (isCurrentCameraFront) {
                photo = flip(photo);
            }
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                photo = rotate(photo);
            }
            cameraResult.setImageBitmap(photo);
            // The saved file is a render of pictureLay at screen size, not the decoded photo
            // itself, so the drawing cache is enabled only around the save.
            pictureLay.setDrawingCacheQuality(android.view.View.DRAWING_CACHE_QUALITY_HIGH);
            pictureLay.setDrawingCacheEnabled(true);
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            if (width == 1196) {
                width = 1184;
                pictureLay.layout(0, 0, width, height);
            }
            FileUtils.saveImageToTempFile(getApplicationContext(), pictureLay.getDrawingCache());
            pictureLay.setDrawingCacheEnabled(false);
            // Capture ends this screen: the editor is started and this activity finishes.
            Intent i = new Intent(CameraActivity.this, EditPicureActivity.class);
            startActivity(i);
            finish();

        }

        // Decodes in two passes. The first reads only the bounds, and the second subsamples by the
        // integer ratio of photo width to screen width.
        private Bitmap createBitmap(byte[] data) {
            Display display = getWindow().getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            final int DESIRED_WIDTH = metrics.widthPixels;

            Log.d("111111", String.valueOf(DESIRED_WIDTH));
            // Decode image size only
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, o);
            Log.d("111111111111", "Bitmap is " + o.outWidth + "x"
                    + o.outHeight);
            // Both operands are ints, so the division truncates before becoming a float. For
            // example, 3264 / 1080 gives 3, and a photo narrower than the screen gives 0, which
            // the decoder treats as no subsampling.
            float w = o.outWidth / DESIRED_WIDTH;

            o.inJustDecodeBounds = false;
            o.inSampleSize = (int) w;
            Log.d("111111111111", "Sample size = " + o.inSampleSize);
            Bitmap result = BitmapFactory.decodeByteArray(data, 0, data.length,
                    o);
            return result;

        }

    };
    /**
     * listener for all click and touch actions in out PhotoSortrView
     */
    private PhotoSorterListener photoSorterListener = new PhotoSorterListener() {

        @Override
        public void onImageSelected(int position) {
            selectedImage = position;
            deleteItemBtn.setVisibility(View.VISIBLE);

        }

        @Override
        public void onTouch() {
            time = 0;
            if (zoomSeek.getVisibility() == View.INVISIBLE) {
                zoomSeek.setVisibility(View.VISIBLE);
            }

        }
    };
    /**
     * this listener working when pager selecting pages
     */
    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {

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
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            time = 0;
            preview.setZoom(progress);
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int position = monkeysPager.getCurrentItem();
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

                default:
                    break;
            }
            Log.d("rrrrrrrrrrrrrrrr", view.toString());
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        // Drops the bitmap shown in cameraResult so it can be collected under memory pressure.
        cameraResult.setImageBitmap(null);
        System.gc();
        super.onLowMemory();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_screen1);
        FrameLayout cameraLay = (FrameLayout) findViewById(R.id.camera_surface);
        switchCameraBtn = (ImageButton) findViewById(R.id.camera_switch_btn);
        cameraBtn = (ImageButton) findViewById(R.id.camera_btn);
        monkeysPager = (ViewPager) findViewById(R.id.camera_monkeys_view_pager);
        arrowLeft = (ImageView) findViewById(R.id.camera_arrow_left);
        arrowRigth = (ImageView) findViewById(R.id.camera_arrow_right);
        galleryLay = (RelativeLayout) findViewById(R.id.camera_gallery_lay);
        buttonsLay = (RelativeLayout) findViewById(R.id.camera_buttons_lay);
        itemSelected = (ImageButton) findViewById(R.id.camera_item_selected_btn);
        deleteItemBtn = (ImageButton) findViewById(R.id.camera_delete_item_btn);
        cameraResult = (ImageView) findViewById(R.id.camera_result);
        zoomSeek = (SeekBar) findViewById(R.id.camera_zoom_bar);
        ImageButton showGallery = (ImageButton) findViewById(R.id.camera_show_galery_btn);
        FrameLayout monkeysSurface = (FrameLayout) findViewById(R.id.camera_monkeys_surface);
        pictureLay = (FrameLayout) findViewById(R.id.camera_picture_lay);
        photoSort = new PhotoSortrView(getApplicationContext());
        monkeysSurface.addView(photoSort);
        preview = new CameraPreview(this);

        cameraLay.addView(preview);
        // The switch button is removed on devices without a front camera, so the switch case never
        // runs there.
        if (!preview.hasFrontCamera()) {
            switchCameraBtn.setVisibility(View.GONE);
        }

        SharedPreferences prefs = getSharedPreferences("domo_photo_bomb",
                MODE_PRIVATE);
        // The tips dialog shows whenever "show_tips" is absent or false in the "domo_photo_bomb"
        // preferences.
        boolean isTipShow = prefs.getBoolean("show_tips", false);
        if (!isTipShow) {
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

    @Override
    protected void onResume() {
        super.onResume();
        setadapter();
    }

    @Override
    protected void onStart() {
        super.onStart();
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        startToggle();
    }

    @Override
    protected void onStop() {
        isSeekBarNeeden = false;
        if (photo != null) {
            photo.recycle();
            photo = null;
        }
        preview.camera.stopPreview();
        preview.camera.release();
        preview.camera = null;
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
     * do a mirror revers image
     */
    private Bitmap flip(Bitmap src) {
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), m, false);
        dst.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        src.recycle();
        System.gc();
        return dst;
    }

    /**
     * Rotates by 90 degrees with filtering, swapping width and height, so a 1600x1200 bitmap
     * becomes 1200x1600. src is recycled.
     */
    private Bitmap rotate(Bitmap src) {
        Matrix matrix = new Matrix();

        matrix.postRotate(90);

        Bitmap bm = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        bm.setDensity(DisplayMetrics.DENSITY_DEFAULT);
        src.recycle();
        System.gc();
        return bm;
    }

    /**
     * Names that are not dates keep their order. Date names are read as milliseconds, and only the
     * last one that lies after now is kept and appended at the end. Earlier future ones are
     * overwritten in temp, and past ones are dropped.
     */
    private void setadapter() {
        getWindowManager().getDefaultDisplay();

        adapter = new MonkeysAdapter(this);
        List<String> monkeysItems = FileUtils.getImagesPaths(getApplicationContext());
        String temp = null;
        List<String> monkeysNewItems = new ArrayList<String>();
        for (int i = 0; i < monkeysItems.size(); i++) {
            String fileName = Uri.parse(monkeysItems.get(i)).getLastPathSegment();
            String fileNameWithOutExtension = FileUtils.removeExtention(fileName);
            boolean isDate = FileUtils.isDate(fileNameWithOutExtension);
            if (isDate) {
                Date date = new Date(Long.valueOf(fileNameWithOutExtension));
                Date nowDate = new Date();
                if (date.after(nowDate)) {
                    temp = monkeysItems.get(i);
                }
            } else {
                monkeysNewItems.add(monkeysItems.get(i));
            }
        }
        if (temp != null) {
            monkeysNewItems.add(temp);
        }
        // Stored for onPageSelected. The pager is then reset to the first-page arrow and button
        // state.
        adapterItemsLength = monkeysNewItems.size();
        adapter.setItems(monkeysNewItems);
        adapter.setOnclickListener(onClickListener);
        monkeysPager.setAdapter(adapter);
        arrowLeft.setVisibility(View.GONE);
        arrowRigth.setVisibility(View.VISIBLE);
        buttonsLay.setVisibility(View.VISIBLE);
    }

    /**
     * The handler binds to the calling thread, which is the UI thread from onStart, so the hide
     * runs there. The worker adds 100 to time every 100 ms. Once it passes 5000, after 51 ticks,
     * it posts a hide on every tick until a listener resets time.
     */
    protected void startToggle() {
        final Handler handler = new Handler();
        isSeekBarNeeden = true;
        Thread t = new Thread() {
            @Override
            public void run() {
                while (isSeekBarNeeden) {
                    try {
                        sleep(100);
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
        monkeysPager.setAdapter(null);
        unbindDrawables(monkeysPager);
        adapter.setItems(null);
        adapter = null;
        monkeysPager = null;
        photoSort = null;
        jpegCallback = null;
        preview = null;
        isSeekBarNeeden = false;
        unbindDrawables(findViewById(R.id.camera_lay));
        System.gc();
        super.onDestroy();
    }

}
