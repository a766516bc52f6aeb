package com.beldato.fitness.wodbox;

import android.app.ListActivity;
import android.os.Bundle;

/**
 * Base for list screens outside the sliding menu; the action bar shows home as up.
 */
public class BaseListActivity extends ListActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}
}
