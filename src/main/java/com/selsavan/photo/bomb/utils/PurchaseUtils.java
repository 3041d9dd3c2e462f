/*
 * Keeps the user's coin count in private shared preferences and restores bought content packs from
 * a list of billing transactions by recopying their asset folders into numbered folders. Each
 * purchased product is matched against PurchasesPagerActivity.purchases: index 1 unlocks packs 4
 * to 7, index 2 packs 1 to 3, and index 3 onward one pack each.
 */
package com.selsavan.photo.bomb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.billing.DomoBillingObserver;
import com.billing.model.Transaction;
import com.selsavan.photo.bomb.views.PurchasesPagerActivity;

import java.io.File;
import java.util.List;

public class PurchaseUtils {
	
	private static final String SAVED_COINS = "coins_number";
	/**
	 * Reassigned on every getCoins and setCoins call, so it only holds the last preferences object
	 * fetched.
	 */
	private static SharedPreferences sPref;

	/**
	 * Get number of coins that user has
	 * @param context
	 * @return number of coins
	 */
	public static int getCoins(Context context) {
		sPref = context.getSharedPreferences("coins",
			       Context.MODE_PRIVATE);
		// Returns 0 until setCoins has stored a value.
		return sPref.getInt(SAVED_COINS, 0);
	}
	
	/**
	 * set number of coins
	 * @param context
	 * @param coins
	 * @param observer 
	 */
	public static void setCoins(Context context,int coins,DomoBillingObserver observer) {
		sPref = context.getSharedPreferences("coins", Context.MODE_PRIVATE);
	    SharedPreferences.Editor ed = sPref.edit();
	    ed.putInt(SAVED_COINS, coins);
	    // commit writes synchronously, so the observer is notified only after the new count is
	    // saved.
	    ed.commit();
		if (observer != null) {
			observer.onPurchaseComplete();
		}
	}
	
	/**
	 * restoring purchases
	 * @param applicationContext
	 * @param transactions
	 */
	public static void restorePurchases(Context applicationContext,List<Transaction> transactions){
		// An empty list only shows the "not purchased" toast and leaves files alone.
		if (transactions.size()!=0){
			for (int i = 1; i <=7; i++) {
				// Pack folders 1 to 7 directly under the external-storage folder path are removed
				// first, before any pack is copied again.
				String pathpurchases = Environment.getExternalStorageDirectory() + FileUtils.pictersFolderPath+i;
				File monkeysDir = new File(pathpurchases);
				if (monkeysDir.exists()) {
					PurchaseUtils.deleteDirectory(monkeysDir);
				}
			}
			for (int i = 0; i < transactions.size(); i++) {
				// Only transactions in the PURCHASED state restore anything.
				if (transactions.get(i).purchaseState.equals(Transaction.PurchaseState.PURCHASED)) {
					Log.d("purchase", transactions.get(i).productId);
					// Index j maps to pack j-2, so purchases[3] restores pack 1 and purchases[5]
					// restores pack 3.
					for (int j = 3; j < PurchasesPagerActivity.purchases.length;j++){
						if (PurchasesPagerActivity.purchases[j].equals(transactions.get(i).productId))
						   FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,j-2);			
						}
					// Both bundle helpers run for each purchased transaction; each copies only
					// when the product matches its own bundle entry.
					makePurchaseFourPacks(applicationContext, transactions, i);
					makePaurchaseThreePacks(applicationContext, transactions, i);
				}
			}
			Toast.makeText(applicationContext, "Restoring complite!", Toast.LENGTH_LONG).show();
		    	
			}
		else{
		Toast.makeText(applicationContext, "You have not purchased!", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * making three packs purchases 
	 * @param applicationContext
	 * @param transactions
	 * @param i
	 */
	public static void makePaurchaseThreePacks(Context applicationContext,List<Transaction> transactions,int i){	
			if (PurchasesPagerActivity.purchases[2].equals(transactions.get(i).productId)){
				FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,1);
				FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,2);
				FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,3);
			}	
}
	
	/**
	 * making four packs purchases 
	 * @param applicationContext
	 * @param transactions
	 * @param i
	 */
	public static void makePurchaseFourPacks(Context applicationContext,List<Transaction> transactions,int i){
		if (PurchasesPagerActivity.purchases[1].equals(transactions.get(i).productId)){
		Log.d("purchases[1]", "purchases[1]");
			FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,4);
			FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,5);
			FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,6);
			FileUtils.copyFromAssets(applicationContext,transactions.get(i).productId,7);
		}
  }
	
	/**
	 * deleting path with directory
	 * @param dir
	 */
	public static void deleteDirectory(File dir) {
		// Same depth-first delete as FileUtils.deleteDirectory, without the per-file logging.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				File file = new File(dir, children[i]);
				deleteDirectory(file);
			}
			//the directory is now empty so delete it
			dir.delete();
		} else {
			dir.delete();
		}
	}
	
}
