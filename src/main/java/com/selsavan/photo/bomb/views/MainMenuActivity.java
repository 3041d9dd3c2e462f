/*
 * Main menu that sends six buttons to the camera, an image picker, the shop, help, info and videos
 * screens, logging an analytics event for most of them. On create it restores billing transactions
 * and compares the version name, parsed as a float, with the value stored in preferences. If the
 * app is newer or no images exist, it starts a static AsyncCopyImages. That task clears the app's
 * external image folder and copies the bundled images while a progress dialog is shown. A picked
 * photo is saved to a temp file and then the gallery screen opens.
 */
package com.selsavan.photo.bomb.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.billing.BillingController;
import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.views.camera.CopyOfCameraActivity;
import com.selsavan.photo.bomb.views.gallery.GalleryActivity;
import com.selsavan.photo.bomb.views.videos.StoopidVideosActivity;
import com.flurry.android.FlurryAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class MainMenuActivity extends BaseActivity {

    /**
     * Preference key, in the "version_id" file, holding the last version name that triggered an
     * image copy.
     */
    protected static final String PREFS_BUILT = "com.selsavan.version";
	public static final int PICK_PHOTO = 2000;
    /**
     * Static so a running copy outlives activity re-creation; null whenever no copy is in
     * progress.
     */
    private static AsyncCopyImages sCopyTask;
    private ImageView image;
    private View.OnClickListener buttonsListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
            case R.id.main_menu_snap_btn:
            	FlurryAgent.logEvent("SNAP & SHARE");
                // When the device model matches, the user gets an info dialog instead of the
                // camera screen.
                if (isKindleFire()) {
                    dialogMessage = getString(R.string.you_have_no_cameras_);
                    dialogTitle = getString(R.string.sorry_);
                    showDialog(INFO_DIALOG);
                } else {
                    Intent camera = new Intent(MainMenuActivity.this, CopyOfCameraActivity.class);
                    startActivity(camera);
                }
                break;
            case R.id.main_menu_pics_btn:
            	FlurryAgent.logEvent("GRAB PICS");
           
            	Intent storageIntent = new Intent();
            	storageIntent.setType("image/*");
				storageIntent.setAction(Intent.ACTION_GET_CONTENT);
				
				// The chooser's title is the request code as text; the result comes back in
				// onActivityResult under PICK_PHOTO.
				startActivityForResult(Intent.createChooser(storageIntent, PICK_PHOTO + ""), PICK_PHOTO);
                break;
            case R.id.main_menu_shop_btn:
            	FlurryAgent.logEvent("BROWSE DOMO ITEMS");
                Intent i = new Intent(MainMenuActivity.this, PurchasesPagerActivity.class);
                startActivity(i);
                break;
            case R.id.main_menu_help_btn:
		   		FlurryAgent.logEvent("QUICK TIPS");
                MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this, HelpActivity.class));
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                break;
            case R.id.main_menu_info_btn:
            	FlurryAgent.logEvent("ABOUT DOMO");
                startActivity(new Intent(MainMenuActivity.this, InfoActivity.class));
                overridePendingTransition(R.anim.slide_up_in, R.anim.slide_up_out);
                break;
            case R.id.main_menu_video_btn:
                startActivity(new Intent(MainMenuActivity.this, StoopidVideosActivity.class));
                break;
            }
        }
    };
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtils.d("on activity result");
		switch (requestCode) {
		case PICK_PHOTO: {
			if (resultCode == RESULT_OK) {
				LogUtils.d("pick photo result: " + resultCode);
	            // A content URI from the picker; its stream is copied to a temp file before the
	            // gallery screen opens. An IOException shows a toast and keeps the user on the
	            // menu.
	            Uri selectedImage = data.getData();
	            FileUtils.getMimeType(getApplicationContext(), selectedImage);
	            	InputStream is;
					try {
						is = getContentResolver().openInputStream(selectedImage);
						
						FileUtils.saveImageToTempFile(getApplicationContext(), is);
        				Intent gallery = new Intent(MainMenuActivity.this, GalleryActivity.class);
        				startActivity(gallery);
					} catch (IOException e) {
						LogUtils.e("", e);
						Toast.makeText(getApplicationContext(), "The selected image could not be opened.", Toast.LENGTH_SHORT).show();
					} 
			}
			break;
		}
		}
	}
    protected boolean isKindleFire() {
    	return Build.MODEL.equals("Kindle Fire");
	}

	/**
	 * Returns 0 when nothing is stored, so a first run counts as older than any positive version.
	 */
	public float getPrefsVersion(Context c) {
        SharedPreferences sPref = c.getSharedPreferences("version_id", MODE_PRIVATE);
        return sPref.getFloat(PREFS_BUILT, 0);
    }

    public void setPrefsVersion(Context c, float value) {
        SharedPreferences sPref = c.getSharedPreferences("version_id", MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putFloat(PREFS_BUILT, value);
        ed.commit();
    }
    

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_menu);
        BillingController.restoreTransactions(getApplicationContext());
        float versionNew = 0;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            // versionName must parse as a float: "1.2" becomes 1.2. If the package lookup fails,
            // versionNew stays 0.
            versionNew = new Float(version);
         } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
         }
        float versionOld = getPrefsVersion(getApplicationContext());
        // Re-copy bundled images after an update or when none are present
        if (sCopyTask != null) {
        	sCopyTask.activity = this;
        } else if (versionOld < versionNew || !FileUtils.hasImages(getApplicationContext())) {
        	sCopyTask = new AsyncCopyImages();
        	sCopyTask.execute((Void)null);
        	// The new version is stored as soon as the copy starts, not when it finishes.
        	setPrefsVersion(getApplicationContext(), versionNew);
        }
        Log.d("main menu activity", "onCreate");
        Button snapBtn = (Button) findViewById(R.id.main_menu_snap_btn);
        Button picsBtn = (Button) findViewById(R.id.main_menu_pics_btn);
        Button shopBtn = (Button) findViewById(R.id.main_menu_shop_btn);
        Button helpBtn = (Button) findViewById(R.id.main_menu_help_btn);
        Button infoBtn = (Button) findViewById(R.id.main_menu_info_btn);
        Button videoBtn = (Button) findViewById(R.id.main_menu_video_btn);

        snapBtn.setOnClickListener(buttonsListener);
        picsBtn.setOnClickListener(buttonsListener);
        shopBtn.setOnClickListener(buttonsListener);
        helpBtn.setOnClickListener(buttonsListener);
        infoBtn.setOnClickListener(buttonsListener);
        videoBtn.setOnClickListener(buttonsListener);
        
        
    }

    class AsyncCopyImages extends AsyncTask<Void, Void, Void> {

     		/**
     		 * Starts as the activity that created the task; onCreate replaces it after
     		 * re-creation.
     		 */
     		MainMenuActivity activity = MainMenuActivity.this;

     		@Override
     		protected Void doInBackground(Void... params) {
     			// The whole app folder on external storage is deleted first, so the copy starts
     			// from an empty directory.
     			File file = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.selsavan/");
     			FileUtils.deleteDirectory(file);
     			
     			FileUtils.copyImagesFromAssets(getApplicationContext());
     			Log.d("main menu activity", "work");
     	
     			return null;
     		}
     		@Override
     		protected void onPostExecute(Void result) {
     			// Dismisses on whichever activity is attached now, then clears the static task so
     			// the next onCreate decides afresh.
     			activity.dismissDialog(PROGRESS_DIALOG);
     			sCopyTask = null;
     			Log.d("main menu activity", "dissmiss");
     			super.onPostExecute(result);
     		}
     		@Override
     		protected void onPreExecute() {
     			// Shown on the enclosing activity before the copy begins, on the UI thread.
     			showDialog(PROGRESS_DIALOG);
     			Log.d("main menu activity", "show");
     			super.onPreExecute();
     		}
     	}
    @Override
    protected void onStart() {
		super.onStart();
		// A session started again within 20000 ms (20 s) of ending counts as the same analytics
		// session.
		FlurryAgent.setContinueSessionMillis(20000);
		FlurryAgent.onStartSession(MainMenuActivity.this, "YOUR_FLURRY_API_KEY");
	}
    @Override
    protected void onStop() {
    	super.onStop();
    	System.gc();
		FlurryAgent.onEndSession(MainMenuActivity.this);
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Ends the whole app process right after finishing, so the next launch starts in a new
        // process with static state reset.
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onBackPressed();
    }
}
