/*
 * Shows the shared Nine data as a list, loading it from JSON on first use and saving the current
 * position when state is saved.
 */
package com.beldato.fitness.wodbox.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;

import com.beldato.fitness.wodbox.GlobalState;
import com.beldato.fitness.wodbox.NineListAdapter;
import com.beldato.fitness.wodbox.util.JSONFileLoader;

public class NineListFragment extends ListFragment {

    // The current list selection
    int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// GlobalState.Nine is static, so the JSON is read once and later fragments reuse the
		// already loaded data.
		if(GlobalState.Nine == null)
			GlobalState.Nine = JSONFileLoader.LoadNine(getActivity());
		NineListAdapter adapter = new NineListAdapter(getActivity(), GlobalState.Nine, getActivity());
	    setListAdapter(adapter);
	}
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under "currentPosition" so a recreated fragment can find it in its saved Bundle.
        outState.putInt("currentPosition", currentPosition);
    }
}
