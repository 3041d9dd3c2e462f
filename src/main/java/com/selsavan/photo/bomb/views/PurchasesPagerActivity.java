/*
 * Shows an in-app store as a horizontal pager: page 0 is a menu of pack buttons, pages 1 and 2 are
 * bundle pages, and each later page is a grid gallery of one asset folder under "purchases".
 * onCreate builds the page list and wires the clicks. It also sets a page-change listener that
 * updates the shared buy buttons from a cached transaction list. Buy clicks pass the current page
 * index to the billing service, and onPurchaseComplete, its observer callback, copies the pack's
 * assets and reloads the transactions. The static names, prices and purchases arrays run in
 * parallel and are indexed by pager page number, as is the menu's click mapping.
 */
package com.selsavan.photo.bomb.views;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;

import com.billing.BillingController;
import com.billing.DomoBilling;
import com.billing.DomoBillingObserver;
import com.billing.model.Transaction;
import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.FileUtils;
import com.selsavan.photo.bomb.utils.PurchaseUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PurchasesPagerActivity extends BaseActivity implements View.OnClickListener, DomoBillingObserver {

	/**
	 * Pack label per page; entry 0 belongs to the menu page, which sells nothing.
	 */
	public static int[] names = {0,
		R.string.buy_the_4_pack_bundle_save,
		R.string.buy_the_3_pack_bundle_amp_save,
		R.string.get_warped_pack,
		R.string.domowear_pack,
		R.string.domo_sport_pack,
		R.string.epic_domo_pack,
		R.string.mustage_pack,
		R.string.hungry_thirsty_sweaty_pack,
		R.string.mad_skills_pack
	};
	/**
	 * Price text per page, in the same order as names.
	 */
	public static String[] prices = { "0$", 
		"$2.99",
		"$1.99",
		"$0.99",
		"$0.99",
		"$0.99",
		"$0.99",
		"$0.99",
		"$0.99",
		"$0.99"
	};
	public static int price = 100; 
	/**
	 * Product ids per page, compared with each transaction's productId in setButtons and passed to
	 * FileUtils.copyFromAssets; with 10 entries, pages 0 to 9 have one.
	 */
	public static String[] purchases = { "Purchases",
		"4_bundle_pack",
		"3_bundle_pack",
		"ger_warped_pack",
		"domowear_pack",
		"domo_sport_pack",
		"epic_domo_pack",
		"mustage_pack",
		"hungry_thirsty_sweaty_pack",
		"mad_skills_pack"
		};
	private PurchasesPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private LayoutInflater inflater;
	private View page;
	private List<String> allItems, allItems1;
	/**
	 * Asset folder whose subfolders each become one gallery page.
	 */
	public static String PURCHASES = "purchases";
	private ImageButton arrowUp;
	private ImageButton arrowDown, arrowLeft, arrowRight;
	private PurchasesGalleryAdapter adapter;
	private Button _4packButton;
	private Button _3packButton;
	private Button getWarpedButton;
	private Button domowearButton;
	private Button domoSportButton;
	private Button epicDomoButton;
	private Button mustageButton;
	private Button hungryThirstyButton;
	private Button madSkillsButton;
	private Button buttonBuy;
	private Button buttonBuyAll;
	private Button buttonRestore;
	private int coinsNumber = 0;
	private List<View> pages;
	private String[] itemsOfAssets = null;
	/**
	 * Scratch flag for setButtons; it is reset to false after each use so one page's result does
	 * not carry over to the next.
	 */
	private boolean isPurchased = false;
	private GridView dazzlerPage;
	private DomoBilling billingService;
	private List<Transaction> purchasesList;
	private boolean isFirstTime1 = true;

	@Override
	public void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.stuff_main);
		FileUtils.copyFromAssets(getApplicationContext(), 
	        				purchases[8], 8);
		
		inflater = LayoutInflater.from(this);
		pages = new ArrayList<View>();
		
		// Registers this activity as the billing observer, so onPurchaseComplete and the other
		// callbacks arrive here; init runs before any buy click can reach buyMoneyPack.
		billingService = DomoBilling.getInstance(this, this);
		billingService.init();
		
		// Snapshot that setButtons reads; it is reloaded only in onPurchaseComplete.
		purchasesList = BillingController.getTransactions(getApplicationContext());
		
		arrowUp = (ImageButton)findViewById(R.id.purchases_arrow_up);
		arrowDown = (ImageButton)findViewById(R.id.purchases_arrow_down);
		arrowUp.setOnClickListener(this);
 		arrowDown.setOnClickListener(this);
 		arrowDown.setVisibility(View.INVISIBLE);

		allItems = new ArrayList<String>();
		allItems1 = new ArrayList<String>();
        try {                   
                // Each subfolder of the purchases assets becomes a gallery page, appended in list
                // order. If listing fails, no gallery pages are added and the pager holds only the
                // three fixed pages.
                itemsOfAssets = getAssets().list(PURCHASES);
                for (int i=0; i<itemsOfAssets.length; i++) {
                	addPage(i);
                }
        } catch (IOException e) {
                e.printStackTrace();
        }
        
		// The fixed pages are inserted at index 0 in reverse order (3-pack, then 4-pack, then
		// menu). This pushes the galleries to index 3 and up and leaves menu 0, 4-pack 1, 3-pack
		// 2, matching the setCurrentItem numbers in onClick and the static arrays.
		page = inflater.inflate(R.layout.purchases_3_packs_page, null);
		pages.add(0, page);
		
		page = inflater.inflate(R.layout.purchases_4_packs_page, null);
		pages.add(0, page);

		page = inflater.inflate(R.layout.purchases_menu_page, null);
		
		_4packButton = (Button)page.findViewById(R.id.four_packs_button);
		_3packButton = (Button)page.findViewById(R.id.three_packs_button);
		getWarpedButton = (Button)page.findViewById(R.id.get_warped_packs_button);
		domowearButton = (Button)page.findViewById(R.id.domowear_packs_button);
		domoSportButton = (Button)page.findViewById(R.id.domo_sport_packs_button);
		epicDomoButton = (Button)page.findViewById(R.id.epic_domo_packs_button);
		mustageButton = (Button)page.findViewById(R.id.mustage_packs_button);
		hungryThirstyButton = (Button)page.findViewById(R.id.hungry_thristy_packs_button);
		madSkillsButton = (Button)page.findViewById(R.id.mad_skills_packs_button);
		
		_4packButton.setOnClickListener(this);
		_3packButton.setOnClickListener(this);
		getWarpedButton.setOnClickListener(this);
		domowearButton.setOnClickListener(this);
		domoSportButton.setOnClickListener(this);
		epicDomoButton.setOnClickListener(this);
		mustageButton.setOnClickListener(this);
		hungryThirstyButton.setOnClickListener(this);
		madSkillsButton.setOnClickListener(this);
		
		pages.add(0, page);
		
		coinsNumber = PurchaseUtils.getCoins(getApplicationContext());
		buttonBuy = (Button)findViewById(R.id.button_buy);
		buttonBuyAll = (Button)findViewById(R.id.store_buy_bundle);
		buttonRestore = (Button)findViewById(R.id.restore_button);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		
		// The adapter is built from the finished pages list, after all pages have been added.
		setPagerAdapter();
		Log.d("pager count", new StringBuilder(String.valueOf(viewPager.getAdapter().getCount())).append("things").toString());
		Log.d("pager count", new StringBuilder(String.valueOf(pages.size())).append("things").toString());
		buttonBuy.setVisibility(View.GONE);
		dazzlerPage = (GridView)pages.get(0).findViewById(R.id.gridView);
		viewPager.setCurrentItem(0);

		buttonBuy.setOnClickListener(this);
		buttonBuyAll.setOnClickListener(this);
		buttonRestore.setVisibility(View.VISIBLE);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pageNumber) {
				// The menu page shows only the restore button; every other page, the last
				// included, shows both buy buttons and hides restore.
				if (pageNumber == 0) {
					arrowUp.setVisibility(View.GONE);
					buttonBuy.setVisibility(View.GONE);
					buttonBuyAll.setVisibility(View.INVISIBLE);
					buttonRestore.setVisibility(View.VISIBLE);
				}
				else if (pageNumber == pages.size() - 1) {
					buttonBuy.setVisibility(View.VISIBLE);
					buttonBuyAll.setVisibility(View.VISIBLE);
					buttonRestore.setVisibility(View.GONE);
				}
				else {
					buttonBuy.setVisibility(View.VISIBLE);
					buttonBuyAll.setVisibility(View.VISIBLE);
					buttonRestore.setVisibility(View.GONE);
				}
				// Example: selecting page 3 labels the button "BUY NOW" followed by prices[3],
				// "$0.99".
				buttonBuy.setText("BUY NOW\n" + prices[pageNumber]);
			
				// setButtons runs only for pack pages and may replace the label just set when the
				// pack is already owned.
				if (pageNumber > 0) {
					setButtons(pageNumber);
				}
				
				View view = pages.get(pageNumber);
				Log.e("!!!!!page number", pageNumber + "");
			}

			private void setButtons(int pageNumber) {
				// Looks for a cached transaction whose productId equals this page's product id and
				// whose state is PURCHASED; the first match ends the scan.
				for (int i = 0; i < purchasesList.size(); i++) {
					if (purchasesList.get(i).productId.equals(purchases[pageNumber])
							&& purchasesList.get(i).purchaseState.equals(Transaction.PurchaseState.PURCHASED)) {
						isPurchased = true;
						Log.d("purchased", new StringBuilder().append(isPurchased).append(" ")
								.append(purchasesList.get(i).productId).append(" ")
								.append(purchases[pageNumber]).toString());
						break;
					}
				}
				// The two buy buttons are shared by all pages, so they are set both ways here:
				// disabled with "Already Bought!" for an owned pack, otherwise re-enabled with
				// price and pack name.
				if (isPurchased) {
					buttonBuyAll.setText("Already Bought!");
					buttonBuyAll.setClickable(false);
					buttonBuyAll.setEnabled(false);
					
					buttonBuy.setText("Already Bought!");
					buttonBuy.setClickable(false);
					buttonBuy.setEnabled(false);
				}
				else {
					// Example for page 1: "$2.99 " followed by the text of
					// buy_the_4_pack_bundle_save.
					buttonBuyAll.setText(new StringBuilder(String.valueOf(prices[pageNumber])).append(" ").append(getString(names[pageNumber])).toString());
					buttonBuyAll.setEnabled(true);
					buttonBuyAll.setClickable(true);
					
					buttonBuy.setText("BUY NOW\n" + prices[pageNumber]);
					buttonBuy.setEnabled(true);
					buttonBuy.setClickable(true);
				}
				isPurchased = false;
				Log.d("purchased", new StringBuilder().append(isPurchased).append(" ")
						
						.append(" ")
						.append(purchases[pageNumber]).toString());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Runs repeatedly while dragging. Positions above 2 are gallery pages, so the
				// arrows follow that page's grid; the menu and bundle pages hide both arrows.
				View page = pages.get(position);
				if (position > 2) {
					dazzlerPage = (GridView)page.findViewById(R.id.gridView);
					rebuiltArrows();
				}
				else {
	 				arrowUp.setVisibility(View.GONE);
	 				arrowDown.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		arrowUp.setVisibility(View.GONE);
	}

	private void setPagerAdapter() {
		pagerAdapter = new PurchasesPagerAdapter(pages);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
	}
	
	/**
	 * Attached to the grid made last in createPage. On a fling the arrows are recomputed from
	 * dazzlerPage, which is whichever grid was assigned most recently.
	 */
	private void setScrollListener() {
		dazzlerPage.setOnScrollListener(new AbsListView.OnScrollListener() {
			      public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			    	  	
			      }

			      @Override
			      public void onScrollStateChanged(AbsListView view, int scrollState)
			      {
			          if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING){
			        	  rebuiltArrows();
			          }
			      }
			});
	}

	/**
	 * createPage leaves the new layout in the page field and this appends it; the two share that
	 * field, so they run back to back.
	 */
	private void addPage(int position) {
		createPage(position);
		pages.add(page);
	}

	private void createPage(int position) {
		page = inflater.inflate(R.layout.purchases_new_gallery, null);
		dazzlerPage = (GridView)page.findViewById(R.id.gridView);
		setGridAdapter(position);
		setScrollListener();
	}
	
	private void setGridAdapter(int position) {
		// Binds the grid to the file paths of asset folder number position.
		adapter = new PurchasesGalleryAdapter(getApplicationContext(), 0, 0, rebuiltItems(itemsOfAssets[position], position), 0, this);
		dazzlerPage.setAdapter(adapter); 
	}
	
	private String[] rebuiltItems(final String folderName, final int position) {

		String[] items = null;
			
		String newPurchasesPath = new StringBuilder().append(PURCHASES).append("/").append(folderName).toString(); 
		
        try {                   
                items = getAssets().list(newPurchasesPath);
                for (int i=0; i<items.length; i++) {
                	items[i] = new StringBuilder().append(newPurchasesPath).append("/").append(items[i]).toString();
                }
                return items;
        } catch (IOException e) {
                e.printStackTrace();
        }
        // Reached only after an IOException, and then returns null.
        return items;
	}

	/**
	 * Shows the up arrow when the grid's first item is out of view and the down arrow when its
	 * last item is out of view. It compares the first and last visible positions with the adapter
	 * count.
	 */
	public void rebuiltArrows() {
		int firstVisiblePosition = dazzlerPage.getFirstVisiblePosition();
		int lastVisiblePosition  = dazzlerPage.getLastVisiblePosition();
		int step = lastVisiblePosition - firstVisiblePosition;
		int lenght =  dazzlerPage.getAdapter().getCount();

		Log.e(":rebuilt parameters", firstVisiblePosition + "  " + lastVisiblePosition + "  " + step + "  " + lenght);
		// Example with 12 items: visible 0 to 5 hides up and shows down; 6 to 11 shows up and
		// hides down; 2 to 7 shows both. With 4 items and 0 to 3 visible, both are hidden.
		if (firstVisiblePosition == 0 && step + firstVisiblePosition < lenght - 1) {
			arrowUp.setVisibility(View.GONE);
			arrowDown.setVisibility(View.VISIBLE);
			Log.d("rebuilt", "up-->gone down--> Visible");
		}
		else if (firstVisiblePosition != 0 && step + firstVisiblePosition == lenght - 1) {
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.GONE);
			Log.d("rebuilt", "up-->Visible down--> gone");
		}
		else if (firstVisiblePosition == 0 && step + firstVisiblePosition == lenght - 1){
			arrowUp.setVisibility(View.GONE);
			arrowDown.setVisibility(View.GONE);
			Log.d("rebuilt", "up-->gone down--> gone");
		}
		else {
			arrowUp.setVisibility(View.VISIBLE);
			arrowDown.setVisibility(View.VISIBLE);
			Log.d("rebuilt", "up-->Visible down--> Visible");
		}
		
		arrowUp.invalidate();
		arrowDown.invalidate();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Menu buttons jump to the page of their pack, 1 to 9, in the order of the static arrays.
		case R.id.four_packs_button:
			viewPager.setCurrentItem(1, true);
			break;
		case R.id.three_packs_button:
			viewPager.setCurrentItem(2, true);
			break;
		case R.id.get_warped_packs_button:
			viewPager.setCurrentItem(3, true);
			break;
		case R.id.domowear_packs_button:
			viewPager.setCurrentItem(4, true);
			break;
		case R.id.domo_sport_packs_button:
			viewPager.setCurrentItem(5, true);
			break;
		case R.id.epic_domo_packs_button:
			viewPager.setCurrentItem(6, true);
			break;
		case R.id.mustage_packs_button:
			viewPager.setCurrentItem(7, true);
			break;
		case R.id.hungry_thristy_packs_button:
			viewPager.setCurrentItem(8, true);
			break;
		case R.id.mad_skills_packs_button:
			viewPager.setCurrentItem(9, true);
			break;
		case R.id.button_buy: {
			// Both buy buttons pass the current page index, so the billing side identifies the
			// pack by page order.
			billingService.buyMoneyPack(viewPager.getCurrentItem());
			break;
		}
		case R.id.store_buy_bundle: {
			billingService.buyMoneyPack(viewPager.getCurrentItem());
			Log.d("Current item", "" + viewPager.getCurrentItem());
			break;
		}
		case R.id.purchases_arrow_up:
			// The first visible position is read from the grid dazzlerPage held before it is
			// rebound to the current page's grid. That grid then scrolls to bring the previous
			// item into view.
			int firstVisiblePosition = dazzlerPage.getFirstVisiblePosition();
			
			View v = pages.get(viewPager.getCurrentItem());
			dazzlerPage = (GridView)v.findViewById(R.id.gridView);
			dazzlerPage.smoothScrollToPosition(firstVisiblePosition - 1);
			v.invalidate();
			break;
		case R.id.purchases_arrow_down:
			// Same pattern as the up arrow, but scrolls to the item after the last visible one.
			int lastVisiblePosition = dazzlerPage.getLastVisiblePosition();
			v = pages.get(viewPager.getCurrentItem());
			dazzlerPage = (GridView)v.findViewById(R.id.gridView);
			dazzlerPage.smoothScrollToPosition(lastVisiblePosition + 1);
			v.invalidate();
			break;
		case R.id.purchases_arrow_left:
			viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
			break;
		case R.id.purchases_arrow_right:
			viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back from any pack page returns to the menu; only from the menu does it leave the
		// activity.
		if (viewPager.getCurrentItem() > 0) {
			viewPager.setCurrentItem(0);
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Billing is cleared first, then the pager's views are removed and the reference is
		// dropped.
		if (billingService != null) {
			billingService.clear();
		}
		
		viewPager.removeAllViews();
		viewPager = null;
		System.gc();
	}
	
	private void showDialogHaveNotAnoughtCoins() {

		// A non-cancelable warning whose OK button has no listener, so pressing it only closes the
		// dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle("Can't add item")
			.setIcon(android.R.drawable.stat_sys_warning)
			.setMessage("You need to buy more coins!")
			.setCancelable(false)
			.setPositiveButton(android.R.string.ok, null);

		builder.create();
		builder.show();

	}

	@Override
	public void onPurchaseComplete() {
		// The page index chooses what is copied. Page 1 passes purchases[1] with indices 4 to 7,
		// and page 2 passes purchases[1] with 1 to 3. Any other page passes its own product id and
		// the page minus 2, so page 3 gives 1.
		int currentItem = viewPager.getCurrentItem();
		Log.d("onPurchaseComplete Current item", "" + viewPager.getCurrentItem());
		if (currentItem == 1) {
			FileUtils.copyFromAssets(getApplicationContext(), 
	        						purchases[1], 4);
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 5);
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 6);
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 7);
		}
		else if (currentItem == 2) {
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 1);
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 2);
			FileUtils.copyFromAssets(getApplicationContext(), 
					purchases[1], 3);

		}
		else {
			FileUtils.copyFromAssets(getApplicationContext(), 
        							purchases[currentItem], currentItem - 2);
		}
		// The page-change listener re-checks ownership only on the next page selection, so the
		// buttons are disabled here right away.
		buttonBuyAll.setText("Already Bought!");
		buttonBuyAll.setClickable(false);
		buttonBuyAll.setEnabled(false);
		
		buttonBuy.setText("Already Bought!");
		buttonBuy.setClickable(false);
		buttonBuy.setEnabled(false);
		
		//Update list of purchases
		BillingController.restoreTransactions(getApplicationContext());
		// setButtons checks this reloaded list on later page changes.
		purchasesList = BillingController.getTransactions(getApplicationContext());
	}

	@Override
	public void onRestorePurchasesComplite() {
	}

	@Override
	public void onHaveNotPurchases() {
	}

	public void restorePurchases(View v) {
		
		// The dialog is shown and dismissed in the same call, so the restore runs between the two
		// on the calling thread. It reads the transactions afresh rather than using purchasesList.
		ProgressDialog restoreProgress = ProgressDialog.show(this, null, getString(R.string.restoring_purchases));
		List<Transaction> purchases = BillingController.getTransactions(getApplicationContext());
		PurchaseUtils.restorePurchases(getApplicationContext(), purchases);
		restoreProgress.dismiss();
	}
	
}
