/*
 * Shows the coin-pack store: four tappable rows buy packs of 1000, 2100, 3300 or 5000 coins
 * through a DomoBilling instance, a restore row replays stored transactions, and a close button
 * clears the billing service. The dialog registers itself as the billing observer, and each of its
 * three callbacks pops an alert and dismisses the dialog. The hosting Context must itself
 * implement DomoBillingObserver, because restore completion is forwarded to it.
 */
package com.selsavan.photo.bomb.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.billing.BillingController;
import com.billing.DomoBilling;
import com.billing.DomoBillingObserver;
import com.billing.model.Transaction;
import com.selsavan.photo.bomb.R;
import com.selsavan.photo.bomb.utils.PurchaseUtils;

import java.util.List;

public class DomoCoinsDialog extends Dialog implements DomoBillingObserver {

	private android.app.ProgressDialog progress;
	private Button close;
	private DomoBilling billingService;
	/**
	 * Kept so that alerts and the restore call use the caller's context rather than this dialog's.
	 */
	private Context context;
	/**
	 * The same object as context, cast in the constructor; a context that does not implement
	 * DomoBillingObserver throws ClassCastException there.
	 */
	private DomoBillingObserver observer;

	public DomoCoinsDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		this.observer = (DomoBillingObserver) context;
		this.setContentView(R.layout.stoopid_bucks_dlg);
		// Passes this dialog as observer, so DomoBilling can report back through the callbacks
		// below; init runs once here and clear runs from the close button.
		billingService = DomoBilling.getInstance(context, this);
		billingService.init();

		progress = new android.app.ProgressDialog(getContext());
		Log.e("!!!!!!!!!", "!!!!!!!!!1");
		progress.setMessage(getContext().getString(R.string.wait));

		Log.e("!!!!!!!!!", "!!!!!!!!!1");
		progress.setCancelable(false);

		Log.e("!!!!!!!!!", "!!!!!!!!!1");
		Typeface tf1 = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/Ubahn_bold.ttf");
		close = (Button) findViewById(R.id.stoopid_bucks_dlg_close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The callbacks below dismiss without calling clear; only this button clears the
				// billing service first.
				billingService.clear();
				dismiss();
			}
		});

		TextView header = (TextView) findViewById(R.id.stoopid_bucks_dlg_header);
		header.setTypeface(tf1, Typeface.BOLD);

		TextView txt1000 = (TextView) findViewById(R.id.stoopid_bucks_dlg_1000_txt);
		txt1000.setTypeface(tf1, Typeface.BOLD);

		TextView txt2100 = (TextView) findViewById(R.id.stoopid_bucks_dlg_2100_txt);
		txt2100.setTypeface(tf1, Typeface.BOLD);

		TextView txt3300 = (TextView) findViewById(R.id.stoopid_bucks_dlg_3300_txt);
		txt3300.setTypeface(tf1, Typeface.BOLD);

		TextView txt5000 = (TextView) findViewById(R.id.stoopid_bucks_dlg_5000_txt);
		txt5000.setTypeface(tf1, Typeface.BOLD);

		TextView price1000 = (TextView) findViewById(R.id.stoopid_bucks_dlg_1000_cost);
		price1000.setTypeface(tf1, Typeface.BOLD);
		// Prices are fixed strings set on the views, not read from the billing service; in order
		// they pair with the 1000, 2100, 3300 and 5000 packs.
		price1000.setText("0.99 $");

		TextView price2100 = (TextView) findViewById(R.id.stoopid_bucks_dlg_2100_cost);
		price2100.setTypeface(tf1, Typeface.BOLD);
		price2100.setText("1.99 $");

		TextView price3300 = (TextView) findViewById(R.id.stoopid_bucks_dlg_3300_cost);
		price3300.setTypeface(tf1, Typeface.BOLD);
		price3300.setText("2.99 $");

		TextView price5000 = (TextView) findViewById(R.id.stoopid_bucks_dlg_5000_cost);
		price5000.setTypeface(tf1, Typeface.BOLD);
		price5000.setText("3.99 $");

		RelativeLayout lay1000 = (RelativeLayout) findViewById(R.id.stoopid_bucks_dlg_1000);
		lay1000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyCoins(1000);
			}
		});
		RelativeLayout lay2100 = (RelativeLayout) findViewById(R.id.stoopid_bucks_dlg_2100);
		lay2100.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyCoins(2100);
			}
		});
		RelativeLayout lay3300 = (RelativeLayout) findViewById(R.id.stoopid_bucks_dlg_3300);
		lay3300.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyCoins(3300);
			}
		});
		RelativeLayout lay5000 = (RelativeLayout) findViewById(R.id.stoopid_bucks_dlg_5000);
		lay5000.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				buyCoins(5000);
			}
		});

		RelativeLayout layRestore = (RelativeLayout) findViewById(R.id.stoopid_bucks_dlg_restore);
		layRestore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the locally stored transactions and hands them to PurchaseUtils with the
				// caller's context; this handler neither dismisses nor shows anything itself.
				List<Transaction> purchases = BillingController
						.getTransactions(getContext());
				PurchaseUtils.restorePurchases(DomoCoinsDialog.this.context, purchases);
			}
		});
	}

	/**
	 * Passes the pack size straight to buyMoneyPack and returns; the dialog stays open until a
	 * billing callback or the close button dismisses it.
	 */
	public void buyCoins(int numberCoins) {

		billingService.buyMoneyPack(numberCoins);
	}

	@Override
	public void onPurchaseComplete() {
		showDialogBillingNotSupported("Your purchase done!");
		this.dismiss();
	}

	/**
	 * Unlike the other two callbacks, this one also forwards the event to the hosting observer
	 * before dismissing.
	 */
	@Override
	public void onRestorePurchasesComplite() {
		showDialogBillingNotSupported("Your purchases was restored!");
		this.observer.onRestorePurchasesComplite();
		this.dismiss();
	}

	/**
	 * Shows a non-cancellable alert with the given message and a single OK button; it is built on
	 * the stored context rather than this dialog, so it stays up after the dialog dismisses
	 * itself.
	 */
	private void showDialogBillingNotSupported(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Operation complite").setIcon(
				android.R.drawable.stat_sys_warning).setMessage(message)
				.setCancelable(false).setPositiveButton(android.R.string.ok,
						null);
		builder.create();
		builder.show();
	}

	@Override
	public void onHaveNotPurchases() {
		showDialogBillingNotSupported("You haven't purchases!");
		this.dismiss();
	}
}
