/*
 * Base activity that gives subclasses shared managed dialogs keyed by integer ids and a
 * once-a-minute background check while in the foreground. Callers set dialogTitle and
 * dialogMessage, then call showDialog(id). onCreateDialog builds each dialog the first time, and
 * onPrepareDialog refreshes the text of info and confirmation dialogs on later shows. The
 * confirmation dialog forwards to the overridable onConfirm hook, and the gallery info dialog
 * finishes the activity. A static helper releases view trees before they are discarded.
 */
package com.selsavan.photo.bomb.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.selsavan.photo.bomb.interfaces.ConfirmationListener;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.views.dialogs.ConfirmationDialog;
import com.selsavan.photo.bomb.views.dialogs.GalleryInfoDialog;
import com.selsavan.photo.bomb.views.dialogs.InfoDialog;
import com.selsavan.photo.bomb.views.dialogs.ProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class BaseActivity extends Activity {

	public static final int PROGRESS_DIALOG = 1000;
	public static final int INFO_DIALOG = 1001;
	public static final int CONFIRMATION_DIALOG = 1002;
	public static final int AGE_DIALOG = 1003;
	public static final int GALLERY_INFO_DIALOG = 1004;
	
	private Timer timer;

	/**
	 * Read when a dialog is built or prepared, so set both before calling showDialog.
	 */
	public String dialogMessage;
	public String dialogTitle;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case PROGRESS_DIALOG: {
				ProgressDialog prDialog = new ProgressDialog(this);
				// Back cannot close it, so whoever shows it must call
				// dismissDialog(PROGRESS_DIALOG).
				prDialog.setCancelable(false);
				dialog = prDialog;
				Log.d("activity", toString());
				break;
			}
			case CONFIRMATION_DIALOG: {
				ConfirmationDialog confDialog = new ConfirmationDialog(this);
				confDialog.setTitle(dialogTitle);
				confDialog.setMessage(dialogMessage);
				confDialog.setListener(new ConfirmationListener() {
					public void onConfirm() {
						BaseActivity.this.onConfirm();
					}
				});
				dialog = confDialog;
				break;
			}
			case GALLERY_INFO_DIALOG: {
				GalleryInfoDialog galleryDialog = new GalleryInfoDialog(this);
				galleryDialog.setTitle(dialogTitle);
				galleryDialog.setMessage(dialogMessage);
				galleryDialog.setListener(new ConfirmationListener() {
					public void onConfirm() {
						// Confirming the gallery dialog closes the whole activity rather than
						// calling onConfirm.
						finish();
					}
				});
				dialog = galleryDialog;
				break;
			}
			case INFO_DIALOG: {
				InfoDialog infoDialog = new InfoDialog(this);
				infoDialog.setTitle(dialogTitle);
				infoDialog.setMessage(dialogMessage);
				dialog = infoDialog;
				break;
			}
		}
		// An id with no case above returns null.
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
			case INFO_DIALOG: {
				InfoDialog infoDialog = (InfoDialog) dialog;
				infoDialog.setTitle(dialogTitle);
				infoDialog.setMessage(dialogMessage);
				break;
			}

			case CONFIRMATION_DIALOG: {
				ConfirmationDialog confDialog = (ConfirmationDialog) dialog;
				confDialog.setTitle(dialogTitle);
				confDialog.setMessage(dialogMessage);
				break;
			}
		}
	}

	/**
	 * Empty hook called when the confirmation dialog is confirmed; subclasses override it to act.
	 */
	protected void onConfirm() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled java.util.Timer cannot schedule again, so each resume makes a new one: delay
		// 0, then every 60000 ms (one minute).
		timer = new Timer();
		timer.schedule(new UpdateTask(), 0, 60000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer thread so the check runs only between onResume and onPause.
		timer.cancel();
	}

	/**
	 * Depth first: recycles a bitmap background, detaches the drawable callback, recurses into
	 * children and then removes them; exceptions are printed and swallowed. Recycled bitmaps
	 * cannot be drawn again, so call this only on views being thrown away.
	 */
	public static void unbindDrawables(View view)
	{
		try {
		System.out.println("UNBINDING" + view);
		if (view.getBackground() != null) {
			if (view.getBackground() instanceof BitmapDrawable) {
				((BitmapDrawable) view.getBackground()).getBitmap().recycle();
			}
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are visited before removeAllViews, since after removal getChildCount would
			// return 0.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Periodically checks for money packs that are still pending
	private class UpdateTask extends TimerTask {

		public void run() {		
			// Runs on the Timer's own thread, not the UI thread; it only logs when the stored
			// count is nonzero.
			SharedPreferences prefs = getSharedPreferences("domo_photo_bomb", MODE_PRIVATE);
			int cnt = prefs.getInt("buks_to_add", 0);
			if (cnt != 0) {
				LogUtils.d("Money pack(s) was not gought, attemping to get: " + cnt);	
			}
		}

	}
}
