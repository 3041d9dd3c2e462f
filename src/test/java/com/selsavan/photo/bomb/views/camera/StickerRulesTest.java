/*
 * Checks the rules that decide what the camera's sticker strip shows. Bonus stickers lock or
 * unlock by the share count stored in shared preferences, a coupon file named by a time drops out
 * once that time has passed, and a sticker file that does not decode is shown empty but can still
 * be placed. camera() writes the count and then opens a fresh camera, so every rule is applied
 * when the adapter is built.
 */
package com.selsavan.photo.bomb.views.camera;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.MainMenuActivity;
import com.selsavan.photo.bomb.views.adapters.MonkeysAdapter;
import com.selsavan.photo.bomb.widgets.PhotoSortrView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;

/**
 * Which stickers the camera's strip offers: bonus stickers by share count, coupons by date.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerRulesTest {

	private MainMenuActivity menu;

	@Before
	public void startTheApp() {
		menu = startMenu();
	}

	/**
	 * commit() writes the preference synchronously, so the camera opened on the next line already
	 * sees the new count; mode 0 is the private mode.
	 */
	private CopyOfCameraActivity camera(int shares) {
		menu.getSharedPreferences("domo_photo_bomb", 0).edit().putInt("share_count", shares).commit();
		return open(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn));
	}

	/**
	 * Uses the same suffix search as the purchase test, so the last position is never looked at,
	 * and -1 means the name was not found among the others.
	 */
	private static int indexOf(MonkeysAdapter stickers, String name) {
		for (int i = 0; i < stickers.getCount() - 1; i++) {
			if (stickers.getItem(i).endsWith(name)) {
				return i;
			}
		}
		return -1;
	}

	@Test
	public void aBonusStickerUnlocksAtItsShareCount() {
		CopyOfCameraActivity camera = camera(1);
		ViewPager pager = (ViewPager) camera.findViewById(R.id.camera_monkeys_view_pager);
		MonkeysAdapter stickers = (MonkeysAdapter) pager.getAdapter();
		View one = (View) stickers.instantiateItem(pager, indexOf(stickers, "bonus_1.png"));
		View three = (View) stickers.instantiateItem(pager, indexOf(stickers, "bonus_3.png"));
		// With one share, bonus_1's lock is hidden and bonus_3's lock still shows.
		assertEquals(View.GONE, one.findViewById(R.id.monkey_item_locker).getVisibility());
		assertEquals(View.VISIBLE, three.findViewById(R.id.monkey_item_locker).getVisibility());

		PhotoSortrView overlay = (PhotoSortrView) ((FrameLayout) camera.findViewById(R.id.camera_monkeys_surface)).getChildAt(0);
		pager.setCurrentItem(indexOf(stickers, "bonus_3.png"));
		// Selecting a locked sticker sets a dialog title and places nothing on the overlay.
		click(camera, R.id.camera_item_selected_btn);
		assertEquals("2", camera.dialogTitle);
		assertEquals(0, overlay.getItemsCount());

		// A second camera opened with three shares builds a new adapter, and this time the same
		// sticker is placed.
		camera = camera(3);
		pager = (ViewPager) camera.findViewById(R.id.camera_monkeys_view_pager);
		stickers = (MonkeysAdapter) pager.getAdapter();
		pager.setCurrentItem(indexOf(stickers, "bonus_3.png"));
		click(camera, R.id.camera_item_selected_btn);
		overlay = (PhotoSortrView) ((FrameLayout) camera.findViewById(R.id.camera_monkeys_surface)).getChildAt(0);
		assertEquals(1, overlay.getItemsCount());
	}

	@Test
	public void aCouponShowsUntilItsTimePasses() throws IOException {
		String stickers = FileUtils.getImagesRootDirectory(menu) + ".vgDownloads/default_images/";
		// The coupon is named for one minute before now, so its time has already passed when the
		// camera builds its list.
		long passed = System.currentTimeMillis() - 60000;
		new File(stickers + passed + ".png").createNewFile();
		MonkeysAdapter offered = (MonkeysAdapter) ((ViewPager) camera(0).findViewById(R.id.camera_monkeys_view_pager)).getAdapter();
		// The past coupon is left out, while the other coupon file in the folder sits at count -
		// 2, the last position indexOf scans.
		assertEquals(-1, indexOf(offered, passed + ".png"));
		assertEquals(offered.getCount() - 2, indexOf(offered, "4102444800000.png"));
	}

	@Test
	public void aStickerFileThatIsNoImageIsShownEmptyAndPlacedWithoutACrash() throws IOException {
		// as on a device, data that is no image decodes to nothing
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Overwrites a default sticker with bytes that are not an image, so decoding it yields
		// null.
		FileOutputStream out = new FileOutputStream(FileUtils.getImagesRootDirectory(menu) + ".vgDownloads/default_images/monkey_d.png");
		out.write("not a picture".getBytes());
		out.close();
		CopyOfCameraActivity camera = camera(0);
		ViewPager pager = (ViewPager) camera.findViewById(R.id.camera_monkeys_view_pager);
		MonkeysAdapter stickers = (MonkeysAdapter) pager.getAdapter();
		View page = (View) stickers.instantiateItem(pager, indexOf(stickers, "monkey_d.png"));
		// The page is still built, but its image view has no drawable.
		assertNull(((ImageView) page.findViewById(R.id.monkey_item_image)).getDrawable());

		pager.setCurrentItem(indexOf(stickers, "monkey_d.png"));
		click(camera, R.id.camera_item_selected_btn);
		PhotoSortrView overlay = (PhotoSortrView) ((FrameLayout) camera.findViewById(R.id.camera_monkeys_surface)).getChildAt(0);
		// Drawing the overlay onto a 10 x 10 bitmap must not throw, even though the placed sticker
		// has no bitmap.
		overlay.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
		assertEquals(1, overlay.getItemsCount());
	}
}
