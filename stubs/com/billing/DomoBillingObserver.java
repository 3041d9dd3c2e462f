/*
 * Stand-in for the app store billing library's observer interface.
 */
package com.billing;

public interface DomoBillingObserver {

	public void onPurchaseComplete();

	public void onRestorePurchasesComplite();

	public void onHaveNotPurchases();
}
