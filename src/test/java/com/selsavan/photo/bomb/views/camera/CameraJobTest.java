/*
 * Exercises the camera screen against two registered cameras, back as id 0 and front as id 1, and
 * a shadowed surface that reports its size as a device would. One test walks through the whole
 * job: it dismisses the tips dialog, zooms, switches to the front camera, picks a sticker, drags
 * it and takes the shot into the editor, then checks that a second visit shows no tips. The other
 * test checks that the chosen camera survives a stop and restart of the activity.
 */
package com.selsavan.photo.bomb.views.camera;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static com.selsavan.photo.bomb.PhotoBombTesting.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.selsavan.photo.bomb.PhotoBombTesting.DeviceCamera;
import com.selsavan.photo.bomb.PhotoBombTesting.DeviceSurfaceView;
import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.MainMenuActivity;
import com.selsavan.photo.bomb.views.dialogs.AdjustImageInfoDialog;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { DeviceCamera.class, DeviceSurfaceView.class })
public class CameraJobTest {

	private MainMenuActivity menu;

	// Runs before each test so the camera screen finds two cameras. The menu is started last,
	// after the cameras exist.
	@Before
	public void frontAndBackCameras() {
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, back);
		ShadowCamera.addCameraInfo(1, front);
		menu = startMenu();
	}

	@Test
	public void decoratesAShotAndOpensTheEditorWithIt() {
		CopyOfCameraActivity camera = open(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn));
		Dialog tips = ShadowDialog.getLatestDialog();
		// The tips dialog appears on the first visit, and its check button is what keeps it away
		// at the end of the test.
		assertTrue(tips instanceof AdjustImageInfoDialog && tips.isShowing());
		tips.findViewById(R.id.dialog_adjust_check_btn).performClick();

		// the preview surface is ready, as a device reports it
		View preview = camera.findViewById(R.id.camera_surface);
		((DeviceSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGB_565, 320, 470);
		((SeekBar) camera.findViewById(R.id.camera_zoom_bar)).setProgress(50);
		// The open device is read from the activity's private field "camera", so renaming that
		// field breaks the test.
		Camera device = ReflectionHelpers.getField(camera, "camera");
		assertEquals(15, device.getParameters().getZoom());
		// With two cameras registered, the switch button is expected to be visible, and tapping it
		// must open id 1, the front one.
		assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_switch_btn).getVisibility());
		click(camera, R.id.camera_switch_btn);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		ViewPager stickers = (ViewPager) camera.findViewById(R.id.camera_monkeys_view_pager);
		click(camera, R.id.camera_arrow_right);
		// One tap on the right arrow moves the pager from item 0 to item 1.
		assertEquals(1, stickers.getCurrentItem());
		click(camera, R.id.camera_item_selected_btn);
		// The sticker overlay is the first child of the surface frame, and selecting a sticker
		// adds exactly one item to it.
		PhotoSortrView overlay = (PhotoSortrView) ((FrameLayout) camera.findViewById(R.id.camera_monkeys_surface)).getChildAt(0);
		assertEquals(1, overlay.getItemsCount());
		// Placed stickers are read from the overlay's private list "mImages" to get the sticker's
		// live position.
		java.util.List<PhotoSortrView.PhotosorterObject> placed = ReflectionHelpers.getField(overlay, "mImages");
		PhotoSortrView.PhotosorterObject sticker = placed.get(0);
		float x = sticker.getCenterX();
		float y = sticker.getCenterY();
		// The finger goes down at the sticker's centre, moves 30 left and 40 down, then lifts, and
		// the centre must follow by the same offset: a centre at (100, 200) ends at (70, 240).
		overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x - 30, y + 40));
		overlay.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x - 30, y + 40));
		assertEquals(x - 30, sticker.getCenterX(), 0.01);
		assertEquals(y + 40, sticker.getCenterY(), 0.01);

		// The shutter button returns the intent it started. The camera then finishes itself and
		// leaves the shot as the temp image that the editor loads.
		Intent edit = click(camera, R.id.camera_btn);
		assertEquals(EditPicureActivity.class.getName(), edit.getComponent().getClassName());
		assertTrue(camera.isFinishing());
		assertNotNull(FileUtils.getTempImage(camera));
		EditPicureActivity editor = open(EditPicureActivity.class, edit);
		assertNotNull(((android.widget.ImageView) editor.findViewById(R.id.edit_picture_image)).getDrawable());

		// the tips were turned off, so the next visit shows none
		int shown = ShadowDialog.getShownDialogs().size();
		// The dialog count taken just before is compared again after reopening, so any dialog
		// shown on this visit would fail the test.
		open(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void theFrontCameraStaysAfterLeavingAndComingBack() {
		// setup() takes the activity through create, start and resume, so the camera is open
		// before the switch is tapped.
		ActivityController<CopyOfCameraActivity> screen = Robolectric.buildActivity(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn)).setup();
		click(screen.get(), R.id.camera_switch_btn);
		// After a full leave-and-return cycle the last opened id must still be 1, so the camera
		// the activity opens again on return is the front one.
		screen.pause().stop().restart().start().resume();
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
	}
}
