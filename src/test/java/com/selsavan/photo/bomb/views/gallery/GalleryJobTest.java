/*
 * Covers the gallery screen opened with a picked image. The button that goes on to the editor
 * stays disabled until a sticker is placed, then hands off to the editor. A picked file that is
 * not an image shows a dialog whose OK ends the screen.
 */
package com.selsavan.photo.bomb.views.gallery;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.jpeg;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.pick;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

	@Test
	public void placesStickersOnThePickedImageAndGoesOnToTheEditor() {
		GalleryActivity gallery = open(GalleryActivity.class, pick(startMenu(), jpeg(400, 300)));
		// The go-on button starts disabled and is enabled by placing a sticker.
		assertFalse(gallery.findViewById(R.id.gallery_camera_btn).isEnabled());
		click(gallery, R.id.gallery_item_selected_btn);
		assertTrue(gallery.findViewById(R.id.gallery_camera_btn).isEnabled());
		// The returned intent is the one the tap started, and the gallery finishes itself once it
		// hands off.
		Intent edit = click(gallery, R.id.gallery_camera_btn);
		assertEquals(EditPicureActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aFileThatIsNoImageShowsItsDialogAndEndsTheScreen() {
		// as on a device, data that is no image decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// The picked bytes are text, so with invalid data disallowed the decode gives null and the
		// error dialog follows.
		GalleryActivity gallery = open(GalleryActivity.class, pick(startMenu(), "not a picture".getBytes()));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_info_okButton).performClick();
		assertTrue(gallery.isFinishing());
	}
}
