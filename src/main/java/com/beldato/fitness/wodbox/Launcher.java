package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.beldato.fitness.wodbox.billing.IabHelper;
import com.beldato.fitness.wodbox.billing.IabResult;
import com.beldato.fitness.wodbox.billing.Inventory;
import com.beldato.fitness.wodbox.billing.Purchase;
import com.beldato.fitness.wodbox.grid.GridActivity;
import com.parse.ParseUser;

public class Launcher extends Activity {

	IabHelper mHelper;
	Context mContext;	
	
	// Debug tag, for logging
	static final String TAG = "wodbox.launcher";	
	static final int RC_REQUEST = 10001;
	
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
				
		try{
			mContext = this;
			
			// Create the helper, passing it our context and the public key 
			// to verify signatures with 
			mHelper = new IabHelper(this, getResources().getString(R.string.iap_key));	
		
			// enable debug logging
			mHelper.enableDebugLogging(true);	
			
			Log.d(TAG, "Starting setup."); 
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() { 
				public void onIabSetupFinished(IabResult result) { 
					Log.d(TAG, "Setup finished."); 		
	
					if (!result.isSuccess()) { 
						complain("Problem setting up in-app billing: " + result);
					} else {
						// IAB is fully set up. Now, let's get an inventory of stuff we own. 
						if (mHelper == null) return;
						Log.d(TAG, "Setup successful. Querying inventory."); 
						mHelper.queryInventoryAsync(mGotInventoryListener); 					
					} 
				} 
			});
		
			// A logged-in user is treated as a grid subscriber
			ParseUser user = ParseUser.getCurrentUser();		
	    	    
			AppPreferences appPrefs = new AppPreferences(mContext);
			if(user != null) {
				appPrefs.setShowAds(false);
				appPrefs.sethasPurchasedGridSubIAP(true);		
				appPrefs.sethasPurchasedIAP(true);										
			}
		} catch(Exception ex) {
			Log.d("Launcher", "External Library Init Error: " + ex);
		}
	
		Intent k = new Intent(this, GridActivity.class);
		startActivity(k);
		finish();
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own 
			IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() { 
				public void onQueryInventoryFinished(IabResult result, Inventory inventory) { 
					Log.d(TAG, "Query inventory finished.");
					// Have we been disposed of in the meantime? If so, quit. 
					if (mHelper == null) return;
		
					// Is it a failure? 
					if (result.isFailure()) { 
						complain("Failed to query inventory: " + result); 
						Log.d(TAG, "Query inventory was successful.");
						return; 
					}
					
					Log.d(TAG, "Query inventory was successful.");
					
					AppPreferences appPrefs = new AppPreferences(mContext);
									
					// Check for items we own and unlock the matching features
					Purchase geniusPurchase = inventory.getPurchase(getResources().getString(R.string.iap_genius_sku));
					if (geniusPurchase != null) {
						appPrefs.setShowAds(false);
						appPrefs.sethasPurchasedGeniusIAP(true);
						appPrefs.sethasPurchasedIAP(true);										
						}				
									
					Purchase rssPurchase = inventory.getPurchase(getResources().getString(R.string.iap_rss_sku));
					if (rssPurchase != null) {
						appPrefs.setShowAds(false);
						appPrefs.sethasPurchasedRSSIAP(true);
						appPrefs.sethasPurchasedIAP(true);										
						}
					
					Purchase tabataPurchase = inventory.getPurchase(getResources().getString(R.string.iap_tabata_sku));
					if (tabataPurchase != null) {
						appPrefs.setShowAds(false);
						appPrefs.sethasPurchasedTabataIAP(true);
						appPrefs.sethasPurchasedIAP(true);							
						}	
		
					Purchase gridPurchase = inventory.getPurchase(getResources().getString(R.string.iap_grid_sku));
					if (gridPurchase != null) {
						appPrefs.setShowAds(false);
						appPrefs.sethasPurchasedGridSubIAP(true);
						appPrefs.sethasPurchasedIAP(true);											
						}	
							
					Log.d(TAG, "Initial inventory query finished; enabling main UI.");
					
					}
				};		
	
		
		boolean verifyDeveloperPayload(Purchase p) {
			p.getDeveloperPayload();
		
			/* The payload is not checked; every purchase is accepted. */
			
			return true; 
			}  	
     
  void complain(String message) {
      Log.e(TAG, "**** WODBOX Error: " + message);
  }

  void alert(String message) {
      AlertDialog.Builder bld = new AlertDialog.Builder(this);
      bld.setMessage(message);
      bld.setNeutralButton("OK", null);
      Log.d(TAG, "Showing alert dialog: " + message);
      bld.create().show();
  }
}
