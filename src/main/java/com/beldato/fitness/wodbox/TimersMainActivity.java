/*
 * Shows the timer menu and sends the user on to one of four timer screens, optionally carrying a
 * workout's text along. When the launching intent has extras, the wod_details string is shown in a
 * sliding drawer and kept in WodDetails, and each menu click forwards it under the same key when
 * it is non-empty. The Tabata entry first checks two purchase flags from AppPreferences and opens
 * PowerUpActivity instead when neither is set.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.beldato.fitness.wodbox.util.UIHelper;

public class TimersMainActivity extends BaseNavigationActivity {
	
	private String WodDetails = "";
    boolean hasNativeAd = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timer_menu);
		getActionBar().setTitle("TIMERS");
		
		mContext = this;
		
		LinearLayout nativeAdLinearLayout = (LinearLayout)findViewById(R.id.native_ad_content);
		// INVISIBLE rather than GONE, so the ad area still takes up its layout space while it is
		// empty.
		nativeAdLinearLayout.setVisibility(View.INVISIBLE);
		
		//Determine if the activity started from the Do WOD button click or from the menu
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.drawer);
			drawer.setVisibility(View.VISIBLE);	
			// WodDetails starts empty and is filled only here, and the click handlers below test
			// its length to decide whether to pass it on.
			WodDetails = extras.getString("wod_details");
			UIHelper.setRobotoFont(mContext, findViewById(R.id.wod_details));
			((TextView)findViewById(R.id.wod_details)).setText(WodDetails);
		}else{
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.drawer);
			drawer.setVisibility(View.INVISIBLE);	
		}
			
			((LinearLayout) findViewById(R.id.nav_for_time))
			.setOnClickListener(new View.OnClickListener() {
		
				public void onClick(View v) {
					Intent i = new Intent(mContext, StopwatchActivity.class);
					// With CLEAR_TOP, if a StopwatchActivity is already in the task, the
					// activities above it are closed and that instance is reused rather than a
					// second one being stacked.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					if(WodDetails.length() > 0){
						i.putExtra("wod_details", WodDetails);
					}
					
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			});
			
		((LinearLayout) findViewById(R.id.nav_tabata))
		.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				AppPreferences appPrefs = new AppPreferences(mContext);					
				// Either purchase unlocks Tabata, and the upgrade screen opens, with request code
				// 1, only when both flags are false.
				if (!appPrefs.hasPurchasedTabataIAP() && !appPrefs.hasPurchasedGridSubIAP()) {
					Intent prIntent = new Intent(mContext, PowerUpActivity.class);
					startActivityForResult(prIntent, 1);
				}else{
					Intent i = new Intent(mContext, TabataActivity.class);
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					if (WodDetails.length() > 0) {
						i.putExtra("wod_details", WodDetails);
					}

					startActivity(i);
					overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			}
		});
		
		((LinearLayout) findViewById(R.id.nav_for_rounds))
		.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				Intent i = new Intent(mContext, CountDownTimerActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				if (WodDetails.length() > 0) {
					i.putExtra("wod_details", WodDetails);
				}
				// Unlike the first two entries, the rounds and EMOM entries start without the
				// slide transition, so the default animation plays.
				startActivity(i);
			}
		});
		
		((LinearLayout) findViewById(R.id.nav_for_emom))
		.setOnClickListener(new View.OnClickListener() {
	
			public void onClick(View v) {
				Intent i = new Intent(mContext, EMOMTimer.class);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				if (WodDetails.length() > 0) {
					i.putExtra("wod_details", WodDetails);
				}
				startActivity(i);
			}
		});
	}
}
