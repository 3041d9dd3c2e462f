package com.selsavan.photo.bomb.views.gallery;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.jpeg;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.views.MainMenuActivity;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryJobTest {

	/** Picks the given bytes as the image in the main menu and opens the screen that follows. */
	private GalleryActivity pick(byte[] picture) throws IOException {
		MainMenuActivity menu = startMenu();
		Intent chooser = click(menu, R.id.main_menu_pics_btn);
		File picked = new File(menu.getCacheDir(), "picked");
		FileOutputStream out = new FileOutputStream(picked);
		out.write(picture);
		out.close();
		shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return open(GalleryActivity.class, shadowOf(menu).getNextStartedActivity());
	}

	@Test
	public void placesStickersOnThePickedImageAndGoesOnToTheEditor() throws IOException {
		GalleryActivity gallery = pick(jpeg(400, 300));
		assertFalse(gallery.findViewById(R.id.gallery_camera_btn).isEnabled());
		click(gallery, R.id.gallery_item_selected_btn);
		assertTrue(gallery.findViewById(R.id.gallery_camera_btn).isEnabled());
		Intent edit = click(gallery, R.id.gallery_camera_btn);
		assertEquals(EditPicureActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void aFileThatIsNoImageShowsItsDialogAndEndsTheScreen() throws IOException {
		// as on a device, data that is no image decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		GalleryActivity gallery = pick("not a picture".getBytes());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.dialog_info_okButton).performClick();
		assertTrue(gallery.isFinishing());
	}
}
