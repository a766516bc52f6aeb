/*
 * Starts services, records the grid subscription and purchases as owned, and hides the store and
 * ads on every launch. It then opens the screen chosen in the default-screen preference and
 * finishes itself so back navigation skips it.
 */
package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.beldato.fitness.wodbox.billing.IabHelper;

public class LauncherPro extends Activity {

IabHelper mHelper;
Context mContext;	

// Debug tag, for logging
static final String TAG = "wodbox.launcher";	
static final int RC_REQUEST = 10001;

public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	
	/* Start the app's services */		
	Startup.StartServices(this);
	
	try{
		mContext = this;

		AppPreferences appPrefs = new AppPreferences(mContext);
		appPrefs.sethasPurchasedGridSubIAP(true);		
		appPrefs.sethasPurchasedIAP(true);	
		// getApplication() must return a GlobalState; if the cast fails, the exception is logged
		// and setShowAds below is skipped because it comes later in the same try block.
		GlobalState appState = ((GlobalState) getApplication());			
		appState.setShowStore(false);										
		appPrefs.setShowAds(false);
	} catch(Exception ex) {
		Log.d("Launcher", "External Library Init Error: " + ex);
	}
	
	//Determine startup preference
	SharedPreferences appprefs = PreferenceManager.getDefaultSharedPreferences(this);		
	// Exact string match: "Genius", "Journal" and "Hopper" pick their screens, while the "Box
	// Feed" default and anything else open Main.
	String startup = appprefs.getString("defaultScreen_pref", "Box Feed");
	if(startup.equals("Genius")) {
		Intent k = new Intent(this, GeniusActivity.class);
		startActivity(k);
		finish();									
	}
	else if(startup.equals("Journal")) {
		Intent k = new Intent(this, JournalCalendarActivity.class);
		startActivity(k);
		finish();							
	}
	else if(startup.equals("Hopper")) {
		Intent k = new Intent(this, Hopper.class);
		startActivity(k);
		finish();						
	}
	else {
		Intent k = new Intent(this, Main.class);
		startActivity(k);
		finish();					
	}	
}
}
