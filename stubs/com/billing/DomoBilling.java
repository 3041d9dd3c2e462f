/*
 * Stand-in for the app's store billing service. A buy request is never completed (unpaid);
 * only a test's own call of completePurchase records a purchase and tells the observer.
 */
package com.billing;

import android.content.Context;

public class DomoBilling {

	private static DomoBilling instance;

	private Context context;
	private DomoBillingObserver observer;

	public static DomoBilling getInstance(Context context, DomoBillingObserver observer) {
		if (instance == null) {
			instance = new DomoBilling();
		}
		instance.context = context;
		instance.observer = observer;
		return instance;
	}

	public void init() {
	}

	/** Would open the store's payment for the pack; no store, so no purchase follows. */
	public void buyMoneyPack(int pack) {
	}

	public void clear() {
		observer = null;
	}

	/** For tests only: the store reports the product as paid for. */
	public void completePurchase(String productId) {
		BillingController.prefs(context).edit().putBoolean(productId, true).commit();
		if (observer != null) {
			observer.onPurchaseComplete();
		}
	}
}
