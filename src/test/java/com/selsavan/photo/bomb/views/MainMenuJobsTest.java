package com.selsavan.photo.bomb.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The main menu as the launcher starts it, and each screen its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

	private MainMenuActivity menu;

	@Before
	public void startMenu() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a menu button and returns the intent it started. */
	private Intent click(int button) {
		menu.findViewById(button).performClick();
		return shadowOf(menu).getNextStartedActivity();
	}

	@Test
	public void firstRunCopiesTheBundledStickers() {
		String root = FileUtils.getImagesRootDirectory(menu) + ".vgDownloads/";
		String[] defaults = new File(root + "default_images").list();
		Arrays.sort(defaults);
		// the coupon dated 2100 is copied, the one dated 2000 has expired
		assertEquals(Arrays.asList("4102444800000.png", "monkey_a.png", "monkey_b.png", "monkey_c.png"), Arrays.asList(defaults));
		assertEquals(2, new File(root + "bonus_images").list().length);
	}
}
