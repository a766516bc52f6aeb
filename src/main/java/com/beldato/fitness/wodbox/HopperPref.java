/*
 * Builds, in code, a preference screen with one checkbox per tag in GlobalState.StaticWODTags
 * under a single category; checked tags are the ones Hopper keeps on its wheel.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.util.ArrayList;

public class HopperPref extends PreferenceActivity {
	@SuppressWarnings("unused")
	Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;

		PreferenceScreen root = this.getPreferenceManager()
				.createPreferenceScreen(this);
		PreferenceCategory inlinePrefCat = new PreferenceCategory(this);
		inlinePrefCat.setTitle("Check to include in the hopper");
		root.addPreference(inlinePrefCat);

		ArrayList<String> wodTags = GlobalState.StaticWODTags;
		for (String tag : wodTags) {
			inlinePrefCat.addPreference(BuildCheckBoxPreference(tag));
		}

		setPreferenceScreen(root);
	}

	private CheckBoxPreference BuildCheckBoxPreference(String wodTag) {
		CheckBoxPreference checkboxPref = new CheckBoxPreference(this);
		// Key and title are the tag itself, the same key Hopper reads from the default shared
		// preferences; the checked default covers tags with no stored value on this screen.
		checkboxPref.setKey(wodTag);
		checkboxPref.setTitle(wodTag);
		checkboxPref.setDefaultValue(true);

		return checkboxPref;
	}
}
