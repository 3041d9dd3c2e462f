package com.selsavan.photo.bomb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.selsavan.photo.bomb.views.MainMenuActivity;
import com.selsavan.photo.bomb.views.editpicture.EditPicureActivity;
import com.selsavan.photo.bomb.views.gallery.GalleryActivity;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * What the tests of the app's jobs share: the start from the main menu, clicks, touches, and the
 * parts of a device that Robolectric's host lacks.
 */
public class PhotoBombTesting {

	/** Starts the app as the launcher does and lets its first-run copy finish. */
	public static MainMenuActivity startMenu() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		MainMenuActivity menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		idle();
		return menu;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a view of the activity and returns the intent of the screen it started, if any. */
	public static Intent click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks the given bytes as the image asked for by the main menu's Pics; returns the screen it starts. */
	public static Intent pick(MainMenuActivity menu, byte[] picture) {
		Intent chooser = click(menu, R.id.main_menu_pics_btn);
		File picked = new File(menu.getCacheDir(), "picked");
		try {
			FileOutputStream out = new FileOutputStream(picked);
			out.write(picture);
			out.close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		return shadowOf(menu).getNextStartedActivity();
	}

	/** Goes from the main menu through Pics and the gallery, with one sticker placed, to the edit screen. */
	public static EditPicureActivity openEditor() {
		GalleryActivity gallery = open(GalleryActivity.class, pick(startMenu(), jpeg(400, 300)));
		click(gallery, R.id.gallery_item_selected_btn);
		return open(EditPicureActivity.class, click(gallery, R.id.gallery_camera_btn));
	}

	/** Builds the screen an intent starts. */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	/** A touch event with one pointer per x, y pair. */
	public static MotionEvent touch(int action, float... xy) {
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	/** A real JPEG picture of the given size. */
	public static byte[] jpeg(int width, int height) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, width, height);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "jpg", out);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		return out.toByteArray();
	}

	/** A device's camera: it zooms, and a shot hands over a real JPEG. */
	@Implements(Camera.class)
	public static class DeviceCamera extends ShadowCamera {

		@RealObject
		private Camera camera;

		@Implementation
		protected Camera.Parameters getParameters() {
			Camera.Parameters parameters = super.getParameters();
			if (parameters.get("max-zoom") == null) {
				parameters.set("zoom-supported", "true");
				parameters.set("max-zoom", "30");
				parameters.set("zoom", "0");
			}
			return parameters;
		}

		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(jpeg(640, 480), camera);
		}
	}

	/** A device's preview surface: its holder has a surface to draw on. */
	@Implements(SurfaceView.class)
	public static class DeviceSurfaceView extends ShadowSurfaceView {

		private static Surface surface;

		private FakeSurfaceHolder holder = new FakeSurfaceHolder() {

			@Override
			public Surface getSurface() {
				if (surface == null) {
					surface = new Surface(new SurfaceTexture(0));
				}
				return surface;
			}
		};

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}
}
