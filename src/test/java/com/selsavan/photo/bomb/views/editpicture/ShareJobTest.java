/*
 * Tests sharing from the editor. share() taps Share and, when the age dialog asks, sets the date
 * picker to a birth date some years and days back, confirms, and returns whatever dialog follows.
 * message() reads the text the activity gave its info dialog, and shares() reads the count kept in
 * shared preferences. The tests cover the 13-year boundary, the refusal being remembered, and each
 * share route with its effect on the count.
 */
package com.selsavan.photo.bomb.views.editpicture;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.idle;
import static com.selsavan.photo.bomb.PhotoBombTesting.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.widget.DatePicker;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.dialogs.AgeConfirmationDilog;
import com.selsavan.photo.bomb.views.dialogs.InfoDialog;
import com.selsavan.photo.bomb.views.dialogs.ShareDialog;

import java.io.File;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareJobTest {

	/** Taps Share; when the age dialog asks, gives the birth date that many years and days ago. */
	private static Dialog share(EditPicureActivity editor, int years, int days) {
		// the date picker starts on the device's today
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		click(editor, R.id.edit_picture_share_btn);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The age dialog may not appear at all once it has been answered, and then the dialog
		// opened by Share is returned as it is.
		if (dialog instanceof AgeConfirmationDilog) {
			Calendar birth = Calendar.getInstance();
			// Years go back first, then days, so 13 years and -1 day gives tomorrow's date
			// thirteen years ago, one day short of 13.
			birth.add(Calendar.YEAR, -years);
			birth.add(Calendar.DAY_OF_MONTH, -days);
			((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
			dialog.findViewById(R.id.dialog_customize_okButton).performClick();
			// idle() runs the work posted by the OK tap, so the next dialog is showing before it
			// is read.
			idle();
			dialog = ShadowDialog.getLatestDialog();
		}
		return dialog;
	}

	/**
	 * The message of the info dialog now showing. Robolectric prepares a dialog only when it first
	 * shows it, so the text is the one the activity hands to the dialog.
	 */
	private static String message(EditPicureActivity editor) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Asserting that an InfoDialog is showing ties the returned text to a dialog that really
		// appeared.
		assertTrue(dialog instanceof InfoDialog && dialog.isShowing());
		return editor.dialogMessage;
	}

	private static int shares(Context context) {
		// Reads the same preference file and key that the sticker tests write, and gives 0 when no
		// share has been counted.
		return context.getSharedPreferences("domo_photo_bomb", 0).getInt("share_count", 0);
	}

	@Test
	public void thirteenTodayMayShare() {
		EditPicureActivity editor = openEditor();
		// A birth date exactly 13 years ago today is old enough, so the share chooser appears.
		assertTrue(share(editor, 13, 0) instanceof ShareDialog);
	}

	@Test
	public void thirteenTomorrowIsRefusedAndStaysRefused() {
		EditPicureActivity editor = openEditor();
		String refused = editor.getString(R.string.you_have_be_of_13_years_in_order_to_use_share_functionality);
		share(editor, 13, -1);
		assertEquals(refused, message(editor));
		// Clearing the shadow's dialog list makes the next getLatestDialog see only the second
		// attempt, and an age of 30 still gets the refusal.
		ShadowDialog.reset();
		share(editor, 30, 0);
		assertEquals(refused, message(editor));
	}

	@Test
	public void sharesByEachWay() {
		EditPicureActivity editor = openEditor();
		String picture = Uri.fromFile(new File(FileUtils.getTempImagePath(editor))).toString();

		// The first share passes age 20. Later calls pass 0 years, which would be refused if
		// asked, so they rely on the accepted answer being kept.
		share(editor, 20, 0).findViewById(R.id.dialog_share_email_btn).performClick();
		// Email is started for a result, and the share is counted only when RESULT_OK comes back,
		// taking the count from 0 to 1.
		Intent mail = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(picture, mail.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		shadowOf(editor).receiveResult(mail, Activity.RESULT_OK, null);
		assertEquals(1, shares(editor));
		assertEquals(editor.getString(R.string.thanks_for_sharing), message(editor));

		share(editor, 0, 0).findViewById(R.id.dialog_share_instagram_btn).performClick();
		// Without the Instagram package installed, the button shows a toast and nothing else.
		assertEquals("You haven't Instagram app on your device!", ShadowToast.getTextOfLatestToast());
		PackageInfo instagram = new PackageInfo();
		instagram.packageName = "com.instagram.android";
		instagram.applicationInfo = new ApplicationInfo();
		instagram.applicationInfo.packageName = instagram.packageName;
		// Registering a package of that name with the shadow package manager makes the next tap
		// target it directly.
		shadowOf(editor.getPackageManager()).installPackage(instagram);
		share(editor, 0, 0).findViewById(R.id.dialog_share_instagram_btn).performClick();
		Intent post = shadowOf(editor).getNextStartedActivity();
		assertEquals("com.instagram.android", post.getPackage());
		assertEquals(picture, post.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		// Facebook and Twitter can't be reached here: their sign-in fails and nothing is counted
		share(editor, 0, 0).findViewById(R.id.dialog_share_facebook_btn).performClick();
		assertEquals(editor.getString(R.string.no_internet_capital), message(editor));
		share(editor, 0, 0).findViewById(R.id.dialog_share_twit_btn).performClick();
		idle();
		// The count is still 1 after Twitter's work has run, so neither failed sign-in was
		// counted.
		assertEquals(1, shares(editor));

		share(editor, 0, 0).findViewById(R.id.dialog_share_cam_btn).performClick();
		idle();
		// The camera button saves the picture, and one file in Pictures means this run saved once.
		assertEquals(1, Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list().length);
		assertEquals(editor.getString(R.string.saved_message_text), message(editor));
	}
}
