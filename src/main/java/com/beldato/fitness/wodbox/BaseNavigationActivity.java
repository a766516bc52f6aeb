package com.beldato.fitness.wodbox;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.beldato.fitness.wodbox.fragments.SlideNavFragment;
import com.beldato.fitness.wodbox.slide_menu.SlidingActivityBase;
import com.beldato.fitness.wodbox.slide_menu.SlidingMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Base of the app's screens: a sliding menu (SlideNavFragment) behind the content, toggled by the
 * action bar's home, plus the shared toast and ad helpers.
 */
public class BaseNavigationActivity extends FragmentActivity implements SlidingActivityBase {

	protected Context mContext;
	private SlidingMenu mSlidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		mSlidingMenu = new SlidingMenu(this);
		FrameLayout menuFrame = new FrameLayout(this);
		menuFrame.setId(R.id.slide_menu_frame);
		setBehindContentView(menuFrame);
		mSlidingMenu.attachToActivity(this);
		if (savedInstanceState == null) {
			SlideNavFragment nav = new SlideNavFragment();
			nav.registerListener(new SlideNavFragment.CloseDrawer() {
				public void onCloseEvent() {
					showContent();
				}
			});
			getSupportFragmentManager().beginTransaction().replace(R.id.slide_menu_frame, nav).commit();
		}
		getActionBar().setDisplayHomeAsUpEnabled(true);

		RateApp.showRateApp(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			toggle();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The menu sizes its behind view itself (80% of the width, full height). */
	public void setBehindContentView(View view, ViewGroup.LayoutParams layoutParams) {
		mSlidingMenu.setBehindContentView(view);
	}

	public void setBehindContentView(View view) {
		mSlidingMenu.setBehindContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void toggle() {
		mSlidingMenu.toggle();
	}

	public void showContent() {
		mSlidingMenu.showContent();
	}

	public void showMenu() {
		mSlidingMenu.showMenu();
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu();
	}

	/** The menu always moves the whole window, action bar included, so there is nothing to switch. */
	public void setSlidingActionBarEnabled(boolean b) {
	}

	public void ShowCustomToast(String message) {
		View layout = getLayoutInflater().inflate(R.layout.custom_toast, null);
		((TextView) layout.findViewById(R.id.custom_toast_msg)).setText(message);
		Toast toast = new Toast(getApplicationContext());
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/** Confirms a finished action to the user. */
	public void DidAction(String message) {
		ShowCustomToast(message);
	}

	/** Confirms a finished action and closes the screen. */
	public void DidActionAndFinish(String message) {
		DidAction(message);
		finish();
	}

	/** Adds a banner at the bottom of the screen unless ads are switched off. */
	public void ShowAds() {
		if (!ShouldShowAds())
			return;
		AdView adView = new AdView(mContext);
		adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.loadAd(new AdRequest.Builder().build());
		((ViewGroup) findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public boolean ShouldShowAds() {
		return new AppPreferences(mContext).getShowAds();
	}
}
