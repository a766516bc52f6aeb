/*
 * Declares what an activity hosting a SlidingMenu must offer: three ways to set the view behind
 * the content, access to the menu, calls to toggle it or show the content, the menu or the
 * secondary menu, and a switch for sliding the action bar.
 */
package com.beldato.fitness.wodbox.slide_menu;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {

	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams);

	public void setBehindContentView(View view);
	
	public void setBehindContentView(int layoutResID);
	
    public SlidingMenu getSlidingMenu();
    
    public void toggle();
    
    public void showContent();
    
    public void showMenu();
    
    public void showSecondaryMenu();
	
	public void setSlidingActionBarEnabled(boolean b);
}
