/*
 * Hosts NineListFragment in the list frame. The fragment is added only on first creation, since
 * after a recreation the fragment manager restores the one already there.
 */
package com.beldato.fitness.wodbox;

import android.os.Bundle;

import com.beldato.fitness.wodbox.fragments.NineListFragment;

/**
 * The nine foundational movements, listed by NineListFragment.
 */
public class NineMovements extends BaseNavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.nine_movements);
		getActionBar().setTitle(R.string.nine_title);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.nine_list_frame, new NineListFragment()).commit();
		}
	}
}
