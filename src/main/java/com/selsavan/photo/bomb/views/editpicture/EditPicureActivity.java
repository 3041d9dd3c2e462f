/*
 * Runs the edit screen for a captured photo: it shows the temp image, applies grey or sepia
 * filters, overlays styled text, and saves or shares the result. The screen is locked to the
 * picture's own orientation. buttonsListener is the single entry point for every tap, including
 * the buttons of the share dialog. Each save or share first flattens the image and text into the
 * temp file through saveImage, and every later step reads that file. Success paths set imageSent,
 * which lets Back leave without a prompt, and onShareFinished counts shares in preferences.
 */
package com.selsavan.photo.bomb.views.editpicture;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.interfaces.AgeObserver;
import com.selsavan.photo.bomb.interfaces.TwitterListener;
import com.selsavan.photo.bomb.services.FacebookManager;
import com.selsavan.photo.bomb.twitter.DialogError;
import com.selsavan.photo.bomb.twitter.Twitter;
import com.selsavan.photo.bomb.twitter.TwitterError;
import com.selsavan.photo.bomb.utils.AgeUtils;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.LogUtils;
import com.selsavan.photo.bomb.utils.NetworkManager;
import com.selsavan.photo.bomb.utils.StringUtils;
import com.selsavan.photo.bomb.utils.TwitterManager;
import com.selsavan.photo.bomb.views.BaseActivity;
import com.selsavan.photo.bomb.views.adapters.TextSizeAdapter;
import com.selsavan.photo.bomb.views.adapters.TextTypeAdapter;
import com.selsavan.photo.bomb.views.dialogs.AgeConfirmationDilog;
import com.selsavan.photo.bomb.views.dialogs.PersonalizeInfoDialog;
import com.selsavan.photo.bomb.views.dialogs.ShareDialog;
import com.selsavan.photo.bomb.widgets.ColorsBar;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;
import com.facebook.Facebook;
import com.facebook.FacebookError;
import com.flurry.android.FlurryAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the AgeObserver for the age dialog, so onBirthDateTaken resumes the share flow once
 * a birth date is stored.
 */
public class EditPicureActivity extends BaseActivity implements AgeObserver {
	public static final String LOG_TAG = EditPicureActivity.class.getName();
	/**
	 * Holds the ActivityInfo orientation chosen in onCreate from the bitmap's shape, and
	 * onConfigurationChanged reads it back to keep that orientation.
	 */
	private int orientation = 0;
	public static final int SHARE_DIALOG = 1100;
	public static final int EMAIL_INTENT = 1150;

	/**
	 * Created with the activity, so posted runnables run on the thread that built it, which is the
	 * UI thread; the Twitter auth callback relies on this to post the image.
	 */
	private Handler handler = new Handler();

	private PhotoSortrView photosort;
	private TwitterManager twitterManager;
	private FacebookManager facebookManager;
	private FrameLayout pictureLay;
	private ImageView image;
	private ColorsBar colorsBar;
	private EditText text;
	private View textLay;
	private Spinner textSizeSp;
	private Spinner textTypesSp;
	/**
	 * The one text item placed on photosort; setText restyles this same object rather than adding
	 * new ones.
	 */
	private PhotoSortrView.TextImg overlayText;
	/**
	 * Becomes true once the picture has been saved or handed to a share target, and onBackPressed
	 * then exits without asking for confirmation.
	 */
	private boolean imageSent = false;

	/**
	 * Serves the editor's own buttons and, because onCreateDialog passes it to ShareDialog, the
	 * share dialog's buttons as well.
	 */
	private View.OnClickListener buttonsListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Reloaded on every tap, so each filter starts from the stored image and filters never
			// stack; grey then sepia gives plain sepia.
			Bitmap bitmapOriginal = FileUtils.getTempImage(getApplicationContext());
			switch (v.getId()) {
			// Restores the unfiltered bitmap.
			case R.id.button_original_effect:
				FlurryAgent.logEvent("Clear all filters. Set original image without photofilter");
				image.setImageBitmap(bitmapOriginal);
				break;
			// Grey is drawn into a new bitmap, while sepia below is a drawable carrying a colour
			// filter; the view ends up holding either a bitmap or a drawable.
			case R.id.button_black_white_effect:
				FlurryAgent.logEvent("Set grey photofilter");
				Bitmap blackWhitePic = setBlackWhiteColorFilter(bitmapOriginal);
				image.setImageBitmap(blackWhitePic);
				break;
			case R.id.button_sepia_effect:
				FlurryAgent.logEvent("Set sepia photofilter");
				Drawable sepiaPic = setSepiaColorFilter(bitmapOriginal);
				image.setImageDrawable(sepiaPic);
				break;

			case R.id.edit_picture_share_btn:
				FlurryAgent.logEvent("Share Photos");
				// An age of zero or less means no birth date is stored yet, so the age dialog is
				// shown first; its observer callback then calls chooseDialog.
				int age = AgeUtils.getAge(getApplicationContext());
				if (age <= 0) {
					showDialog(AGE_DIALOG);
				} else {
					chooseDialog();
				}
				break;
			// Falls through on purpose so the editor's save button and the share dialog's
			// camera-roll button run the same save path; the id checks below add the event and the
			// dismissal only for the dialog button.
			case R.id.edit_picture_library_btn:
				FlurryAgent.logEvent("Save Photo");
			case R.id.dialog_share_cam_btn:
				if (v.getId() == R.id.dialog_share_cam_btn) {
					FlurryAgent.logEvent("Camera Roll Button");
				}

				if (v.getId() == R.id.dialog_share_cam_btn) {
					dismissDialog(SHARE_DIALOG);
				}
				// The layout is flattened to the temp file first, because SaveImageToLibraryTask
				// copies that file and does not read the views.
				saveImage();
				imageSent = true;
				new SaveImageToLibraryTask().execute();

				break;
			case R.id.edit_picture_text_btn:
				FlurryAgent.logEvent("Personalize Photos");
				// Shows the text panel and forces the soft keyboard open; the done button reverses
				// both and applies the entered text.
				textLay.setVisibility(View.VISIBLE);
				InputMethodManager inputMethodManager = (InputMethodManager) EditPicureActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInputFromWindow(text.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
				break;
			case R.id.edit_picture_done_btn:
				textLay.setVisibility(View.GONE);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(text.getWindowToken(), 0);
				// The text and styling are applied only here, when the panel is closed, and not
				// while the user types.
				setText();
				break;
			// The temp image is written before the connection check so that either branch posts
			// the current composite: at once when connected, or from faceBookLoginListener after
			// login.
			case R.id.dialog_share_facebook_btn:
				dismissDialog(SHARE_DIALOG);
				saveImage();
				FlurryAgent.logEvent("Facebook");
				if (facebookManager.isConnected()) {
					new PostImageTask().execute(FileUtils.getTempImage(getApplicationContext()));
				} else {
					facebookManager.login(EditPicureActivity.this, faceBookLoginListener);
				}
				break;
			case R.id.dialog_share_instagram_btn:
				saveImage();
				imageSent = true;
				// Instagram receives a file Uri to the temp image and not the in-memory bitmap, so
				// saveImage must run first.
				File picture = new File(FileUtils.getTempImagePath(getApplicationContext()));
				Uri uri = Uri.fromFile(picture);
				shareInstagram(uri);
				break;
			case R.id.dialog_share_twit_btn:
				dismissDialog(SHARE_DIALOG);
				saveImage();
				FlurryAgent.logEvent("Twitter");
				// Without a connection this returns straight out of onClick and shows the
				// no-internet message.
				NetworkManager networkManager = new NetworkManager(getApplicationContext());
				if (!networkManager.isInternetAvailable()) {
					dialogTitle = getString(R.string.error);
					dialogMessage = getString(R.string.no_internet_capital);
					showDialog(INFO_DIALOG);
					return;
				}
				if (twitterManager.isSessionValid()) {
					Log.d("Twitter!", "Session is valid");
				} else {
					// After authorisation onComplete posts the temp image through handler. Only
					// the listener passed to postImage marks the image as sent and counts the
					// share.
					twitterManager.authorize(EditPicureActivity.this, new Twitter.DialogListener() {
						public void onTwitterError(TwitterError e) {
							LogUtils.d("Twitter Auth TwError: " + e.getMessage());
						}

						public void onError(DialogError e) {
							LogUtils.d("Twitter Auth Error: " + e.getMessage());
						}

						public void onComplete(Bundle values) {
							LogUtils.d("Twitter Auth Complete");
							handler.post(new Runnable() {
								public void run() {
									File file = new File(FileUtils.getTempImagePath(getApplicationContext()));
									twitterManager.postImage(EditPicureActivity.this, Uri.fromFile(file).toString(), "", new TwitterListener() {
										@Override
										public void onComplete() {
											imageSent = true;
											Log.d("OnTwitter complete", "complete");
											onShareFinished();
										}
									});
								}
							});
						}

						public void onCancel() {
							LogUtils.d("Twitter Auth Canceled");
						}
					});
				}
				break;
			case R.id.dialog_share_email_btn:
				dismissDialog(SHARE_DIALOG);
				saveImage();
				FlurryAgent.logEvent("Email");
				NetworkManager manager = new NetworkManager(getApplicationContext());
				// imageSent is set before the mail app opens; onActivityResult calls
				// onShareFinished for EMAIL_INTENT whatever result code comes back.
				if (manager.isInternetAvailable()) {
					imageSent = true;
					final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
					emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Domo Photo Bomb");
					emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "my photo");

					File pictureFile = new File(FileUtils.getTempImagePath(getApplicationContext()));
					Log.d(LOG_TAG, "Temp ficture path: " + Uri.fromFile(pictureFile));
					emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pictureFile));
					emailIntent.setType("image/*");

					startActivityForResult(emailIntent, EMAIL_INTENT);
				} else {
					dialogTitle = getString(R.string.error);
					dialogMessage = getString(R.string.no_internet_capital);
					showDialog(INFO_DIALOG);
				}
				break;
			}
		}
	};

	/**
	 * Login failures choose different messages: a Facebook error asks the user to retry, and a
	 * dialog error reports no internet. A cancel only logs.
	 */
	private Facebook.DialogListener faceBookLoginListener = new Facebook.DialogListener() {
		@Override
		public void onFacebookError(final FacebookError e) {
			LogUtils.d("facebook login facebook error");
			dialogTitle = getString(R.string.error);
			dialogMessage = getString(R.string.oops_please_try_again);
			showDialog(INFO_DIALOG);
		}

		@Override
		public void onError(final com.facebook.DialogError e) {
			LogUtils.d("facebook login error");
			dialogTitle = getString(R.string.error);
			dialogMessage = getString(R.string.no_internet_capital);
			showDialog(INFO_DIALOG);
		}

		@Override
		public void onComplete(final Bundle values) {
			LogUtils.d("facebook loged seccessfuly");
			// Posts the temp file written by saveImage before login started.
			new PostImageTask().execute(FileUtils.getTempImage(getApplicationContext()));
		}

		@Override
		public void onCancel() {
			LogUtils.d("facebook login canceled");
		}
	};

	/**
	 * The share intent is limited to the Instagram package, so it opens that app directly instead
	 * of a chooser; if the package is missing the user gets a toast.
	 */
	private void shareInstagram(final Uri uri) {
		if (isAppInstalled()) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
			shareIntent.setPackage("com.instagram.android");

			startActivity(shareIntent);
		} else {
			Toast.makeText(getApplicationContext(), "You haven't Instagram app on your device!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * getApplicationInfo throws NameNotFoundException for a package that is not installed, so
	 * reaching the next line means the package exists.
	 */
	private boolean isAppInstalled() {
		boolean app_installed = false;

		try {
			getPackageManager().getApplicationInfo("com.instagram.android", 0);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}

		return app_installed;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_picture_lay);
		image = (ImageView) findViewById(R.id.edit_picture_image);
		ImageButton share = (ImageButton) findViewById(R.id.edit_picture_share_btn);
		ImageButton save = (ImageButton) findViewById(R.id.edit_picture_library_btn);
		ImageButton textButton = (ImageButton) findViewById(R.id.edit_picture_text_btn);
		ImageButton acceptText = (ImageButton) findViewById(R.id.edit_picture_done_btn);

		ImageButton buttonBlackWhiteFilter = (ImageButton) findViewById(R.id.button_black_white_effect);
		ImageButton buttonSepiaFilter = (ImageButton) findViewById(R.id.button_sepia_effect);
		ImageButton buttonOriginalImage = (ImageButton) findViewById(R.id.button_original_effect);

		textSizeSp = (Spinner) findViewById(R.id.edit_picture_text_size);
		textTypesSp = (Spinner) findViewById(R.id.edit_picture_text_type);
		colorsBar = (ColorsBar) findViewById(R.id.text_lay_color);
		photosort = (PhotoSortrView) findViewById(R.id.edit_picture_text);
		pictureLay = (FrameLayout) findViewById(R.id.edit_picture_image_lay);
		this.text = (EditText) findViewById(R.id.edit_picture_text_field);
		textLay = findViewById(R.id.edit_picture_text_lay);
		textLay.setVisibility(View.GONE);

		TextSizeAdapter sizesAdapter = new TextSizeAdapter(getApplicationContext());
		TextTypeAdapter typesAdapter = new TextTypeAdapter(getApplicationContext());

		textSizeSp.setAdapter(sizesAdapter);
		textTypesSp.setAdapter(typesAdapter);
		// Picks a starting index in the size list; the size actually used is computed in setText
		// from the selected item.
		textSizeSp.setSelection(24);

		// The aspect of the stored image fixes the screen: a 1600x1200 picture gives landscape,
		// and 1200x1600 or a square one gives portrait.
		final Bitmap src = FileUtils.getTempImage(getApplicationContext());
		if (src.getWidth() > src.getHeight()) {
			orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		} else {
			orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		setRequestedOrientation(orientation);
		// TextImg is an inner class of PhotoSortrView, so it is built from this photosort instance
		// and then added to it.
		overlayText = photosort.new TextImg();
		photosort.addImage(overlayText);
		// Starts with no frame because no text has been entered yet.
		photosort.showFrame(false);
		image.setImageBitmap(src);
		twitterManager = new TwitterManager();
		facebookManager = new FacebookManager();

		Display display = getWindow().getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		float diffWidth = (float) Math.max(width, height) / (float) Math.max(src.getWidth(), src.getHeight());
		float diffHeight = (float) Math.min(width, height) / (float) Math.min(src.getWidth(), src.getHeight());
		Math.min(diffWidth, diffHeight);

		// The ImageView is sized to the bitmap's pixel size, so a 1200x1600 image asks for a
		// 1200-wide, 1600-high view.
		ViewGroup.LayoutParams params = image.getLayoutParams();
		params.height = src.getHeight();
		params.width = src.getWidth();
		image.setLayoutParams(params);
		image.setImageBitmap(src);

		save.setOnClickListener(buttonsListener);
		share.setOnClickListener(buttonsListener);
		textButton.setOnClickListener(buttonsListener);
		acceptText.setOnClickListener(buttonsListener);

		buttonBlackWhiteFilter.setOnClickListener(buttonsListener);
		buttonOriginalImage.setOnClickListener(buttonsListener);
		buttonSepiaFilter.setOnClickListener(buttonsListener);

		// The tips dialog is shown whenever show_edit_tips is false, and false is also the default
		// when the key is absent.
		SharedPreferences preferences = getSharedPreferences("domo_photo_bomb", Context.MODE_PRIVATE);
		boolean showTips = preferences.getBoolean("show_edit_tips", false);
		if (!showTips) {
			new PersonalizeInfoDialog(this).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// With a 20000 ms continue window, returning to the app within 20 seconds resumes the same
		// Flurry session instead of starting a new one.
		FlurryAgent.setContinueSessionMillis(20000);
		FlurryAgent.onStartSession(EditPicureActivity.this, "FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		// Replaces the orientation in the incoming configuration with the locked one before super
		// sees it.
		newConfig.orientation = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
		// In portrait, hiding the keyboard closes the text panel and applies the text, just as the
		// done button does.
		if (newConfig.keyboardHidden == Configuration.KEYBOARDHIDDEN_YES && orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			textLay.setVisibility(View.GONE);
			setText();
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open text panel. Leaving without having saved or shared needs
		// confirming through CONFIRMATION_DIALOG, and onConfirm then finishes.
		if (textLay.getVisibility() == View.VISIBLE) {
			textLay.setVisibility(View.INVISIBLE);
		} else if (imageSent) {
			FlurryAgent.logEvent("MENU");
			super.onBackPressed();
		} else {
			dialogTitle = "";
			dialogMessage = getString(R.string.whooa);
			showDialog(CONFIRMATION_DIALOG);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case EMAIL_INTENT:
			onShareFinished();
			break;
		default:
			break;
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		// Dialogs that the base class creates, such as progress, info and confirmation, come from
		// super; this method builds only the share and age dialogs, and only when super returns
		// null.
		Dialog dialog = super.onCreateDialog(id);
		if (dialog == null) {
			switch (id) {
			case SHARE_DIALOG:
				// The share dialog's buttons call back into buttonsListener, which is why the
				// switch there handles the dialog_share ids.
				dialog = new ShareDialog(this, buttonsListener);
				break;
			case AGE_DIALOG:
				// This activity is passed both as the context and as the AgeObserver that receives
				// onBirthDateTaken.
				AgeConfirmationDilog ageDialog = new AgeConfirmationDilog(this, this);
				ageDialog.setTitle(dialogTitle);
				dialog = ageDialog;
				break;
			default:
				break;

			}
		}
		return dialog;
	}

	/**
	 * Copies the typed text onto the overlay and styles it from the two spinners and the colour
	 * bar.
	 */
	private void setText() {
		String textStr = text.getText().toString();
		overlayText.setText(textStr);

		// Maps the selected item onto a size of 24 or more: an item of 50 gives 50 / 100 * 80 =
		// 40, plus 24 = 64, and an item of 0 gives 24.
		int textSize = (int) ((Integer) textSizeSp.getSelectedItem() / 100.0f * 80) + 24;
		overlayText.setTextSize(textSize);
		String typefaceStr = (String) textTypesSp.getSelectedItem();

		// The type spinner's item is used directly as an asset path for the font file.
		Typeface tf = Typeface.createFromAsset(getAssets(), typefaceStr);
		overlayText.setTextTypeface(tf);
		overlayText.setTextColor(colorsBar.getColor());
		// The selection frame around the overlay is shown only when there is text; empty text
		// hides it.
		photosort.showFrame(!textStr.equals(""));
	}

	/**
	 * Uploads one bitmap to the user's Facebook photos off the UI thread and turns the outcome
	 * into one of the result codes below; the progress dialog covers the whole upload.
	 */
	private class PostImageTask extends AsyncTask<Bitmap, Void, Integer> {

		private static final int POSTED_SUCCESSFULLY = 1000;
		private static final int RESULT_OFFLINE = 1001;
		private static final int FACEBOOK_ERROR = 1002;
		private static final int RESULT_ERROR = 1003;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected Integer doInBackground(final Bitmap... params) {
			// Only the first bitmap is used; both callers pass exactly one.
			Bitmap image = params[0];
			Facebook facebook = facebookManager.getFacebookObject();
			String response = null;

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// JPEG at quality 100 keeps the upload as close to the screen image as that format
			// allows.
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] data = baos.toByteArray();
			Bundle parameters = new Bundle();
			parameters.putString("access_token", facebook.getAccessToken());
			parameters.putString("name", "Domo app");
			parameters.putByteArray("picture", data);
			int resultFaceBook;

			// FileNotFoundException and MalformedURLException are subclasses of IOException, so
			// they must be caught before it to map to RESULT_ERROR; any other IOException counts
			// as offline.
			try {

				response = facebook.request("me/photos", parameters, "POST");
				LogUtils.d("facebook upload response is: " + response);
				try {
					JSONObject json = new JSONObject(response);
					// org.json's get throws JSONException when the key is absent, so a reply
					// without error_msg reaches the catch below, which records it as posted.
					if (json.get("error_msg") != null) {
						resultFaceBook = FACEBOOK_ERROR;
					} else {
						resultFaceBook = POSTED_SUCCESSFULLY;
					}
				} catch (JSONException e) {
					LogUtils.e("Error parsing json", e);
					resultFaceBook = POSTED_SUCCESSFULLY;
				}

			} catch (FileNotFoundException e) {
				resultFaceBook = RESULT_ERROR;
			} catch (MalformedURLException e) {
				resultFaceBook = RESULT_ERROR;
			} catch (IOException e) {
				resultFaceBook = RESULT_OFFLINE;
			}
			return resultFaceBook;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			dismissDialog(PROGRESS_DIALOG);
			// A success returns before INFO_DIALOG. The other results set the dialog's title and
			// message, then show it.
			switch (result) {
			case POSTED_SUCCESSFULLY:
				imageSent = true;
				onShareFinished();
				return;
			case RESULT_OFFLINE:
				dialogTitle = getString(R.string.error);
				dialogMessage = getString(R.string.no_internet_capital);
				break;
			case RESULT_ERROR:
				dialogTitle = getString(R.string.error);
				dialogMessage = getString(R.string.oops_please_try_again);
				break;
			}
			showDialog(INFO_DIALOG);
		}
	}

	/**
	 * Copies the temp image into the public Pictures folder and reports the outcome, with the
	 * progress dialog shown while it runs.
	 */
	private class SaveImageToLibraryTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected Integer doInBackground(final Void... arg0) {
			File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String toPath = picturesDir.getAbsolutePath();
			// The copy is named after the current time in milliseconds, so each save gets a new
			// name instead of replacing the previous one.
			String result = FileUtils.copyFileToDir(FileUtils.getTempImagePath(getApplicationContext()), toPath, String.valueOf(new Date().getTime()));
			if (!StringUtils.isNullOrEmpty(result)) {
				// Scanning the new path lets the gallery and other media apps list the saved
				// picture.
				MediaScannerConnection.scanFile(EditPicureActivity.this, new String[] { result }, null, null);
			}
			// The result is 0 when the copy worked and 1 when it did not.
			return StringUtils.isNullOrEmpty(result) ? 1 : 0;
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			dismissDialog(PROGRESS_DIALOG);
			if (result != 0) {
				dialogTitle = getString(R.string.error);
				dialogMessage = getString(R.string.oops_please_try_again);
				showDialog(INFO_DIALOG);
				return;
			}
			dialogTitle = getString(R.string.saved_message_tittle);
			dialogMessage = getString(R.string.saved_message_text);
			showDialog(INFO_DIALOG);
		}
	}

	/**
	 * Renders pictureLay, the image together with its text overlay, into the temp file that every
	 * save and share path reads afterwards.
	 */
	private void saveImage() {
		// Hides the frame first so the selection outline is not captured in the saved picture.
		photosort.showFrame(false);
		String textStr = text.getText().toString();
		pictureLay.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
		pictureLay.setDrawingCacheEnabled(true);
		// Enabling the drawing cache just before the read makes getDrawingCache return the current
		// look; it is disabled again right after.
		FileUtils.saveImageToTempFile(getApplicationContext(), pictureLay.getDrawingCache());
		pictureLay.setDrawingCacheEnabled(false);
		// The frame comes back only when there is text, the same rule setText uses.
		photosort.showFrame(!textStr.equals(""));
	}

	/**
	 * Adds one to share_count, going from 0 to 1 on the first share, and thanks the user.
	 */
	private void onShareFinished() {
		SharedPreferences preferences = getSharedPreferences("domo_photo_bomb", Context.MODE_PRIVATE);
		int shareCount = preferences.getInt("share_count", 0);
		shareCount++;
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("share_count", shareCount);
		// commit writes the preferences synchronously before the thank-you dialog is shown.
		editor.commit();
		dialogTitle = "";
		dialogMessage = getString(R.string.thanks_for_sharing);
		showDialog(INFO_DIALOG);
	}

	/**
	 * The saturation matrix turns colours to grey first, then the scale tints the result:
	 * setConcat(B, A) applies A before B, so a grey value of 200 becomes red 200, green 190 and
	 * blue 164.
	 */
	public Drawable setSepiaColorFilter(final Bitmap bitmap) {
		if (bitmap == null) {
			throw new IllegalArgumentException("Bitmap is null");
		}
		ColorMatrix matrixA = new ColorMatrix();
		matrixA.setSaturation(0);

		ColorMatrix matrixB = new ColorMatrix();

		matrixB.setScale(1f, .95f, .82f, 1.0f);

		// The argument order matters: the reverse would scale the channels first and then remove
		// all colour again.
		matrixA.setConcat(matrixB, matrixA);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrixA);
		Drawable drawable = new BitmapDrawable(getResources(), bitmap);
		drawable.setColorFilter(filter);
		return drawable;
	}

	/**
	 * Draws the source through a zero-saturation filter into a new bitmap of the same size,
	 * leaving the source untouched; the copy stores 4 bits per channel as ARGB_4444.
	 */
	public Bitmap setBlackWhiteColorFilter(final Bitmap bitmap) {
		if (bitmap == null) {
			throw new IllegalArgumentException("Bitmap is null");
		}
		Bitmap grayscaleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(grayscaleBitmap);
		Paint p = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		p.setColorFilter(f);
		c.drawBitmap(bitmap, 0, 0, p);
		return grayscaleBitmap;
	}

	@Override
	protected void onConfirm() {
		super.onConfirm();
		FlurryAgent.logEvent("MENU");
		finish();
	}

	/**
	 * Opens the share dialog for ages above 12, so 13 gets through and 12 sees the sorry message.
	 */
	private void chooseDialog() {
		int age = AgeUtils.getAge(getApplicationContext());
		if (age > 12) {
			showDialog(SHARE_DIALOG);
		} else {
			dialogTitle = getString(R.string.sorry_);
			dialogMessage = getString(R.string.you_have_be_of_13_years_in_order_to_use_share_functionality);
			showDialog(INFO_DIALOG);
		}
	}

	@Override
	public void onBirthDateTaken() {
		chooseDialog();
	}
}
