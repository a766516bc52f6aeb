/*
 * Builds the settings screen in code: a Preferences category with two checkboxes and a
 * measurement-system list, and a Version category showing the installed app version. Values are
 * kept in the default SharedPreferences under the key set on each preference, so other screens
 * read them by those same key strings.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.util.Log;

public class MainPrefs extends PreferenceActivity {
	Context mContext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Set up window */
		mContext = this;		
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		
		/* Preferences Category */
	    PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
	    inlinePrefCat.setTitle("Preferences");
	    root.addPreference(inlinePrefCat);
			    
	    /* Checkbox Preference for Timer Sound */
		CheckBoxPreference checkboxPrefTimerSound = new CheckBoxPreference(this);
		// These key strings are the link to the code that reads these settings; renaming one
		// leaves the stored value under the old key.
		checkboxPrefTimerSound.setKey("timer_sound_pref");
		checkboxPrefTimerSound.setTitle("Timer Speech");
		checkboxPrefTimerSound.setSummary("Enable timer text-to-speech");
		checkboxPrefTimerSound.setDefaultValue(true);
		inlinePrefCat.addPreference(checkboxPrefTimerSound);		
		
		/* Checkbox Preference */
		CheckBoxPreference checkboxPrefNot = new CheckBoxPreference(this);
		checkboxPrefNot.setKey("notifications_pref");
		checkboxPrefNot.setTitle("Notifications");
		checkboxPrefNot.setSummary("Turn on notifications");
		checkboxPrefNot.setDefaultValue(true);
		inlinePrefCat.addPreference(checkboxPrefNot);

		/* Get current measurement setting */
		final SharedPreferences appprefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		
		// Read first so the list's default and summary show the stored choice; "Imperial" is used
		// when nothing has been saved yet.
		String MeasurementBoxPref = appprefs.getString("measurement_system_pref", "Imperial");

	    final ListPreference measurementSystem = new ListPreference(this);
	    measurementSystem.setKey("measurement_system_pref");
	    measurementSystem.setTitle("Set Measurement System");
	    measurementSystem.setDefaultValue(MeasurementBoxPref);
	    measurementSystem.setSummary(MeasurementBoxPref);
	    
	    final CharSequence[] MSentries = {"Imperial", "Metric"};
	    measurementSystem.setEntries(MSentries);
	    // Entries and stored values are the same strings, so the saved value is literally
	    // "Imperial" or "Metric".
	    measurementSystem.setEntryValues(MSentries);		    
		inlinePrefCat.addPreference(measurementSystem);
		
	    measurementSystem.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

	        public boolean onPreferenceChange(Preference preference, Object newValue) {	        
            	
            	preference.setSummary(newValue.toString()); 			
            	measurementSystem.setValue(newValue.toString());
				// Returning false stops the framework from saving, so the setValue call above is
				// what stores the choice; the summary is updated by hand because it is a fixed
				// string, not bound to the value.
				return false;
	        } 
	    });
	    
	    
				
		/* Checkbox Preference */
		checkboxPrefNot.setKey("notifications_pref");
		checkboxPrefNot.setTitle("Notifications");
		checkboxPrefNot.setSummary("Turn on notifications");
		checkboxPrefNot.setDefaultValue(true);
		inlinePrefCat.addPreference(checkboxPrefNot);		
			
				
		/* Version Category */
	    PreferenceCategory aboutPrefCat = new PreferenceCategory(this);
	    aboutPrefCat.setTitle("Version");
	    root.addPreference(aboutPrefCat);
	    
        Preference versionPref = new Preference(this);
        // This placeholder summary stays if the package lookup fails.
        versionPref.setSummary("Version");
        aboutPrefCat.addPreference(versionPref);				
	                            
        try {
		    PackageManager manager = getPackageManager();
		    // Looks up this app's own package; flag 0 requests no extra data, only basic fields
		    // such as versionName.
		    PackageInfo info = manager.getPackageInfo(
		        getPackageName(), 0);		    
		    String versionName = info.versionName;
            versionPref.setSummary(versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("Prefs", e.getMessage());
		}
	    
		setPreferenceScreen(root);		
	}
}
