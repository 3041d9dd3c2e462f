/*
 * Stand-in for the app store billing library's transaction store. There is no store here: it
 * holds no purchase unless DomoBilling.completePurchase (called only by a test) records one.
 */
package com.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.billing.model.Transaction;

import java.util.ArrayList;
import java.util.List;

public class BillingController {

	static final String PREFS = "billing_stand_in";

	/** Would ask the store for past purchases; there is no store, so nothing changes. */
	public static void restoreTransactions(Context context) {
	}

	public static List<Transaction> getTransactions(Context context) {
		List<Transaction> transactions = new ArrayList<Transaction>();
		for (String productId : prefs(context).getAll().keySet()) {
			transactions.add(new Transaction(productId, Transaction.PurchaseState.PURCHASED));
		}
		return transactions;
	}

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
