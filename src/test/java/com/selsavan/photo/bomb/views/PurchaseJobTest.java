/*
 * Drives a pack purchase through the shop screen from start to finish. Tapping buy copies nothing;
 * only the billing object's completed purchase puts the pack's images in folder "2", locks the buy
 * button and makes the pack's sticker appear in both the camera and the gallery pagers. The helper
 * reads a pager's adapter to find a sticker by the end of its path, and the test ends by checking
 * the toast from the restore button.
 */
package com.selsavan.photo.bomb.views;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.jpeg;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.pick;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.billing.DomoBilling;
import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.adapters.MonkeysAdapter;
import com.selsavan.photo.bomb.views.camera.CopyOfCameraActivity;
import com.selsavan.photo.bomb.views.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseJobTest {

	/**
	 * Looks up the ViewPager by id, takes its MonkeysAdapter and compares item paths by suffix, so
	 * "/2/pack2_a.png" matches wherever the images root lies; positions 0 to getCount() - 2 are
	 * searched and the last one is not.
	 */
	private static boolean pagerHolds(Activity screen, int pager, String sticker) {
		MonkeysAdapter stickers = (MonkeysAdapter) ((ViewPager) screen.findViewById(pager)).getAdapter();
		for (int i = 0; i < stickers.getCount() - 1; i++) {
			if (stickers.getItem(i).endsWith(sticker)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void aBoughtPackIsCopiedAndItsStickersAppear() {
		MainMenuActivity menu = startMenu();
		PurchasesPagerActivity shop = open(PurchasesPagerActivity.class, click(menu, R.id.main_menu_shop_btn));
		shop.findViewById(R.id.domowear_packs_button).performClick();
		Button buy = (Button) shop.findViewById(R.id.button_buy);
		buy.performClick();
		// Before the payment is reported the folder must still be empty, which shows the buy tap
		// by itself copies nothing.
		assertFalse(FileUtils.hasImages(shop, "2"));

		// the store reports the payment
		DomoBilling.getInstance(shop, shop).completePurchase("domowear_pack");
		assertTrue(FileUtils.hasImages(shop, "2"));
		assertEquals("Already Bought!", buy.getText().toString());
		assertFalse(buy.isEnabled());

		// Each screen is opened fresh from the menu, so its adapter is built after the copy and
		// must list the new file.
		assertTrue(pagerHolds(open(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn)), R.id.camera_monkeys_view_pager, "/2/pack2_a.png"));
		assertTrue(pagerHolds(open(GalleryActivity.class, pick(menu, jpeg(80, 60))), R.id.gallery_monkeys_view_pager, "/2/pack2_a.png"));

		shop.findViewById(R.id.restore_button).performClick();
		assertEquals("Restoring complite!", ShadowToast.getTextOfLatestToast());
	}
}
