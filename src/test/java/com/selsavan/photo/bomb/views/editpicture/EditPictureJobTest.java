/*
 * Runs the editor through filters, a text overlay, gestures, saving and leaving. openEditor lands
 * on the editor with the personalize tips showing. The filter buttons swap the bitmap or its
 * colour filter, the text panel builds an overlay text whose fields are read by reflection, touch
 * events drag, scale and rotate that text, and the library button saves into the public Pictures
 * folder. Separate tests cover a save that cannot write and a back press before any save.
 */
package com.selsavan.photo.bomb.views.editpicture;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.openEditor;
import static com.selsavan.photo.bomb.PhotoBombTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.dialogs.ConfirmationDialog;
import com.selsavan.photo.bomb.views.dialogs.PersonalizeInfoDialog;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EditPictureJobTest {

	@Test
	public void filtersTextAndSave() {
		EditPicureActivity editor = openEditor();
		assertTrue(ShadowDialog.getLatestDialog() instanceof PersonalizeInfoDialog);

		ImageView image = (ImageView) editor.findViewById(R.id.edit_picture_image);
		click(editor, R.id.button_black_white_effect);
		// Black and white replaces the bitmap with one in ARGB_4444, while sepia works through a
		// colour filter that original removes again.
		assertEquals(Bitmap.Config.ARGB_4444, ((BitmapDrawable) image.getDrawable()).getBitmap().getConfig());
		click(editor, R.id.button_sepia_effect);
		assertNotNull(image.getDrawable().getColorFilter());
		click(editor, R.id.button_original_effect);
		assertNull(image.getDrawable().getColorFilter());

		click(editor, R.id.edit_picture_text_btn);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.edit_picture_text_lay).getVisibility());
		((EditText) editor.findViewById(R.id.edit_picture_text_field)).setText("Hello");
		((Spinner) editor.findViewById(R.id.edit_picture_text_size)).setSelection(50);
		((Spinner) editor.findViewById(R.id.edit_picture_text_type)).setSelection(1);
		click(editor, R.id.colors_bar_color_2);
		// Done builds the overlay text from the panel: spinner item 50 must come out as size 64,
		// and colour button 2 as the colour asserted below.
		click(editor, R.id.edit_picture_done_btn);
		PhotoSortrView.TextImg text = ReflectionHelpers.getField(editor, "overlayText");
		assertEquals("Hello", ReflectionHelpers.getField(text, "text"));
		assertEquals(64, (int) ReflectionHelpers.getField(text, "textSize"));
		assertEquals(0xffd32f2f, (int) ReflectionHelpers.getField(text, "textColor"));
		assertNotNull(ReflectionHelpers.getField(text, "textTypeface"));

		// dragged by one finger, then pinched to half again its size and turned a quarter round
		View canvas = editor.findViewById(R.id.edit_picture_text);
		float x = text.getCenterX();
		float y = text.getCenterY();
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 10, y + 20));
		// The second pointer's index is packed into the action bits, and that pointer lands 100 px
		// to the right of the first, at (x+110, y+20).
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x + 10, y + 20, x + 110, y + 20));
		// Both fingers end on the vertical line through x+60, 150 px apart. The midpoint stays at
		// (x+60, y+20), so the centre stays where the drag left it. The span grows from 100 to 150
		// for a scale of 1.5, and the line between the fingers turns from horizontal to vertical,
		// an angle of π/2.
		canvas.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 60, y - 55, x + 60, y + 95));
		assertEquals(x + 10, text.getCenterX(), 0.01);
		assertEquals(y + 20, text.getCenterY(), 0.01);
		assertEquals(1.5f, text.getScaleX(), 0.01);
		assertEquals(Math.PI / 2, text.getAngle(), 0.01);

		click(editor, R.id.edit_picture_library_btn);
		// Exactly one file in Pictures shows that the picture was saved once.
		String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
		assertEquals(1, saved.length);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(editor.getString(R.string.saved_message_text), ((TextView) dialog.findViewById(R.id.dialog_info_text)).getText().toString());
		// After a save, back finishes the activity at once with no confirmation.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
	}

	@Test
	public void aSaveThatFailsSaysSo() {
		EditPicureActivity editor = openEditor();
		// the picture can be neither written nor copied: a folder stands in its place
		File picture = new File(FileUtils.getTempImagePath(editor));
		// Deleting the temp image and putting a directory at its path makes both writing and
		// copying fail.
		picture.delete();
		picture.mkdir();
		click(editor, R.id.edit_picture_library_btn);
		// The failure is read from the activity's dialogMessage field, the text it hands to its
		// info dialog.
		assertEquals(editor.getString(R.string.oops_please_try_again), editor.dialogMessage);
	}

	@Test
	public void leavingUnsavedAsksFirst() {
		EditPicureActivity editor = openEditor();
		// With nothing saved, back shows a confirmation, and the activity keeps running until OK
		// is tapped.
		editor.onBackPressed();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmationDialog && dialog.isShowing());
		assertFalse(editor.isFinishing());
		dialog.findViewById(R.id.dialog_confirmation_okButton).performClick();
		assertTrue(editor.isFinishing());
	}
}
