/*
 * Base fragment giving subclasses an empty Update hook to override.
 */
package com.beldato.fitness.wodbox.fragments;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
	
	public void Update()
	{
	}
	
	public BaseFragment()
	{
		
	}
}
