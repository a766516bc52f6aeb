/*
 * Wraps one private SharedPreferences file holding the home box name, the home RSS feed URL, the
 * feed type, the ad flag, the purchase flags and the EMOM prep time and rounds. Each getter reads
 * its key with a fixed default for a key never written: empty strings for the box and feed URL,
 * true for box feed and ads, false for purchases, 10000 ms prep and 10 rounds. Each setter writes
 * through commit(), so a new AppPreferences made right after, as other screens do per call, reads
 * the new value back.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: home box and feed, purchases and ad state, EMOM setup.
 * Nothing is purchased and ads are shown until a purchase or sign-in says otherwise.
 */
public class AppPreferences {

	/**
	 * The file name and keys are the stored identity of each value; renaming any of them makes
	 * existing installs read the defaults again.
	 */
	private static final String PREFS_NAME = "wodbox_app_prefs";
	private static final String KEY_HOME_BOX = "profileHomeBox";
	private static final String KEY_HOME_RSS_URL = "profileHomeRSSFeedUrl";
	private static final String KEY_IS_BOX_FEED = "isBoxFeed";
	private static final String KEY_SHOW_ADS = "showAds";
	private static final String KEY_IAP = "hasPurchasedIAP";
	private static final String KEY_GENIUS_IAP = "hasPurchasedGeniusIAP";
	private static final String KEY_RSS_IAP = "hasPurchasedRSSIAP";
	private static final String KEY_TABATA_IAP = "hasPurchasedTabataIAP";
	private static final String KEY_GRID_SUB_IAP = "hasPurchasedGridSubIAP";
	private static final String KEY_EMOM_PREP = "emomPrep";
	private static final String KEY_EMOM_ROUNDS = "emomRounds";

	private final SharedPreferences mPrefs;

	public AppPreferences(Context context) {
		// MODE_PRIVATE keeps the file readable only by this app; the constructor holds no other
		// state, so instances are cheap and interchangeable.
		mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public String getProfileHomeBox() {
		// An empty string means no home box has been chosen; BackfillWODActivity puts this value
		// straight into its box field.
		return mPrefs.getString(KEY_HOME_BOX, "");
	}

	public void setProfileHomeBox(String boxName) {
		// commit() writes synchronously on the calling thread and returns whether it succeeded;
		// that result is dropped here and in every setter below.
		mPrefs.edit().putString(KEY_HOME_BOX, boxName).commit();
	}

	public String getProfileHomeRSSFeedUrl() {
		return mPrefs.getString(KEY_HOME_RSS_URL, "");
	}

	public void setProfileHomeRSSFeedUrl(String feedUrl) {
		mPrefs.edit().putString(KEY_HOME_RSS_URL, feedUrl).commit();
	}

	/** True when the home feed is a box's WODs from the database, false for a saved RSS feed. */
	public boolean getIsBoxFeed() {
		return mPrefs.getBoolean(KEY_IS_BOX_FEED, true);
	}

	public void setIsBoxFeed(boolean isBoxFeed) {
		mPrefs.edit().putBoolean(KEY_IS_BOX_FEED, isBoxFeed).commit();
	}

	public boolean getShowAds() {
		return mPrefs.getBoolean(KEY_SHOW_ADS, true);
	}

	public void setShowAds(boolean showAds) {
		mPrefs.edit().putBoolean(KEY_SHOW_ADS, showAds).commit();
	}

	public void sethasPurchasedIAP(boolean purchased) {
		mPrefs.edit().putBoolean(KEY_IAP, purchased).commit();
	}

	public boolean hasPurchasedGeniusIAP() {
		return mPrefs.getBoolean(KEY_GENIUS_IAP, false);
	}

	public void sethasPurchasedGeniusIAP(boolean purchased) {
		mPrefs.edit().putBoolean(KEY_GENIUS_IAP, purchased).commit();
	}

	public boolean hasPurchasedRSSIAP() {
		return mPrefs.getBoolean(KEY_RSS_IAP, false);
	}

	public void sethasPurchasedRSSIAP(boolean purchased) {
		mPrefs.edit().putBoolean(KEY_RSS_IAP, purchased).commit();
	}

	public boolean hasPurchasedTabataIAP() {
		return mPrefs.getBoolean(KEY_TABATA_IAP, false);
	}

	public void sethasPurchasedTabataIAP(boolean purchased) {
		mPrefs.edit().putBoolean(KEY_TABATA_IAP, purchased).commit();
	}

	public boolean hasPurchasedGridSubIAP() {
		return mPrefs.getBoolean(KEY_GRID_SUB_IAP, false);
	}

	public void sethasPurchasedGridSubIAP(boolean purchased) {
		mPrefs.edit().putBoolean(KEY_GRID_SUB_IAP, purchased).commit();
	}

	/** EMOM preparation time in milliseconds. */
	public long getEMOMPrep() {
		// The default of 10000 ms gives a ten-second countdown; EMOMTimer skips the countdown when
		// this is zero or negative.
		return mPrefs.getLong(KEY_EMOM_PREP, 10000);
	}

	public void setEMOMPrep(long prepMillis) {
		mPrefs.edit().putLong(KEY_EMOM_PREP, prepMillis).commit();
	}

	public int getEMOMRounds() {
		// The default is ten rounds; EMOMTimer copies this into EMOMService.m_rounds before
		// starting the service, and again on resume when no workout is under way.
		return mPrefs.getInt(KEY_EMOM_ROUNDS, 10);
	}

	public void setEMOMRounds(int rounds) {
		mPrefs.edit().putInt(KEY_EMOM_ROUNDS, rounds).commit();
	}
}
