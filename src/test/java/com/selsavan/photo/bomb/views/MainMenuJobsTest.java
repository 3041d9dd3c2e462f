/*
 * Drives the main menu under Robolectric and follows each button to the screen it opens, checking
 * that screen's first behaviour. Before every test a fresh menu comes from startMenu, which also
 * lets the first-run sticker copy finish. click performs a click, idles the main looper and
 * returns the next started intent, which open turns into a running activity. Network and storage
 * state are set through shadows before the click that needs them.
 */
package com.selsavan.photo.bomb.views;

import static com.selsavan.photo.bomb.PhotoBombTesting.click;
import static com.selsavan.photo.bomb.PhotoBombTesting.idle;
import static com.selsavan.photo.bomb.PhotoBombTesting.jpeg;
import static com.selsavan.photo.bomb.PhotoBombTesting.open;
import static com.selsavan.photo.bomb.PhotoBombTesting.pick;
import static com.selsavan.photo.bomb.PhotoBombTesting.startMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.views.camera.CopyOfCameraActivity;
import com.selsavan.photo.bomb.views.gallery.GalleryActivity;
import com.selsavan.photo.bomb.views.videos.StoopidVideosActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The main menu as the launcher starts it, and each screen its buttons open.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuJobsTest {

	/**
	 * Rebuilt by startTheApp before each test.
	 */
	private MainMenuActivity menu;

	@Before
	public void startTheApp() {
		menu = startMenu();
	}

	@Test
	public void firstRunCopiesTheBundledStickers() {
		// default_images must hold the three monkey stickers and one coupon, and bonus_images
		// exactly two files. File.list gives no fixed order, so the names are sorted first.
		String root = FileUtils.getImagesRootDirectory(menu) + ".vgDownloads/";
		String[] defaults = new File(root + "default_images").list();
		Arrays.sort(defaults);
		// the coupon dated 2100 is copied, the one dated 2000 has expired
		assertEquals(Arrays.asList("4102444800000.png", "monkey_a.png", "monkey_b.png", "monkey_c.png"), Arrays.asList(defaults));
		assertEquals(2, new File(root + "bonus_images").list().length);
	}

	@Test
	public void helpPagesThroughItsTips() {
		Intent intent = click(menu, R.id.main_menu_help_btn);
		assertEquals(HelpActivity.class.getName(), intent.getComponent().getClassName());
		HelpActivity help = open(HelpActivity.class, intent);
		View up = help.findViewById(R.id.arrow_up);
		View down = help.findViewById(R.id.arrow_down);
		// Runs the pre-draw listeners by hand. The up arrow is then expected hidden, shown after
		// one step down, and hidden again after one step up.
		help.findViewById(R.id.help_content).getViewTreeObserver().dispatchOnPreDraw();
		assertEquals(View.INVISIBLE, up.getVisibility());
		down.performClick();
		assertEquals(View.VISIBLE, up.getVisibility());
		up.performClick();
		assertEquals(View.INVISIBLE, up.getVisibility());
	}

	@Test
	public void infoShowsItsPage() {
		InfoActivity info = open(InfoActivity.class, click(menu, R.id.main_menu_info_btn));
		WebView page = (WebView) info.findViewById(R.id.webView1);
		assertEquals("file:///android_asset/info_screen/info.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void shopShowsPricesSellsNothingAndRestoresNothing() {
		PurchasesPagerActivity shop = open(PurchasesPagerActivity.class, click(menu, R.id.main_menu_shop_btn));
		ViewPager pager = (ViewPager) shop.findViewById(R.id.view_pager);
		// The pager has ten pages. Choosing a pack puts its price on the buy button, and a click
		// on buy must leave the button enabled with no images saved for pack 2.
		assertEquals(10, pager.getAdapter().getCount());
		shop.findViewById(R.id.domowear_packs_button).performClick();
		Button buy = (Button) shop.findViewById(R.id.button_buy);
		assertEquals("BUY NOW\n$0.99", buy.getText().toString());
		buy.performClick();
		assertTrue(buy.isEnabled());
		assertFalse(FileUtils.hasImages(shop, "2"));
		shop.findViewById(R.id.restore_button).performClick();
		// With nothing bought, restore reports that in a toast.
		assertEquals("You have not purchased!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void videoOfflineShowsItsAlertAndCloses() {
		// A null active network makes the device look offline. The videos screen must then show
		// the no_internet alert, and its positive button must finish the screen once the looper
		// runs.
		ConnectivityManager network = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		Intent intent = click(menu, R.id.main_menu_video_btn);
		assertEquals(StoopidVideosActivity.class.getName(), intent.getComponent().getClassName());
		StoopidVideosActivity videos = open(StoopidVideosActivity.class, intent);
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(menu.getString(R.string.no_internet), shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(videos.isFinishing());
	}

	@Test
	public void picsAsksForAnImageAndOpensTheGalleryWithIt() {
		menu.findViewById(R.id.main_menu_pics_btn).performClick();
		// peek leaves the chooser in the queue for pick, which takes it with
		// getNextStartedActivity. The wrapped intent asks for any image type.
		Intent chooser = shadowOf(menu).peekNextStartedActivity();
		Intent asked = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		Intent intent = pick(menu, jpeg(60, 40));
		assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
		GalleryActivity gallery = open(GalleryActivity.class, intent);
		ImageView shown = (ImageView) gallery.findViewById(R.id.gallery_result);
		// The gallery must show the picked bitmap at its width of 60.
		assertEquals(60, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void snapOpensTheCameraWithTheStickers() {
		Intent intent = click(menu, R.id.main_menu_snap_btn);
		// Snap opens the camera screen directly, and its sticker pager counts the files copied by
		// the first run.
		assertEquals(CopyOfCameraActivity.class.getName(), intent.getComponent().getClassName());
		CopyOfCameraActivity camera = open(CopyOfCameraActivity.class, intent);
		ViewPager stickers = (ViewPager) camera.findViewById(R.id.camera_monkeys_view_pager);
		// 3 stickers, 2 bonus stickers, the coupon, and the "get more" page
		assertEquals(7, stickers.getAdapter().getCount());
	}

	@Test
	public void snapOpensTheCameraAfterTheStorageChanges() {
		// a card is mounted after the start, so the stickers' folders are not there yet
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The sticker pager must still be shown.
		CopyOfCameraActivity camera = open(CopyOfCameraActivity.class, click(menu, R.id.main_menu_snap_btn));
		assertTrue(camera.findViewById(R.id.camera_monkeys_view_pager).isShown());
	}
}
