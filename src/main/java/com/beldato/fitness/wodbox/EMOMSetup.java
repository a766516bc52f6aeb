/*
 * Lets the user set the EMOM prep time and number of rounds, which are kept in AppPreferences.
 * onCreate shows the stored values as button text, and onSetRounds and onSetPrepTime each open a
 * wheel-picker dialog whose "Set" button saves the choice and rewrites that button's text. The
 * stored prep time is in milliseconds and is shown as mm:ss by formatSetupTimes. The prep picker
 * gets its starting position by parsing that button text back, so the display format and the
 * parsing must stay in step.
 */
package com.beldato.fitness.wodbox;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.beldato.fitness.wodbox.wheel.NumericWheelAdapter;
import com.beldato.fitness.wodbox.wheel.WheelView;
import com.beardedhen.androidbootstrap.BootstrapButton;

/**
@file EMOMSetup.java
*/
public class EMOMSetup extends BaseNavigationActivity
{
	LayoutInflater mInflator;
	Context mContext;
	AppPreferences mAppPrefs;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		mInflator = LayoutInflater.from(mContext);
		
		mAppPrefs = new AppPreferences(mContext);
		// set up ui
		setContentView(R.layout.emom_setup);

		// The action bar
		ActionBar actionBar = getActionBar();

		// Set up the action bar.
		actionBar.setTitle("EMOM SETUP");

		//Setup UI element values as per memory
		BootstrapButton prep = (BootstrapButton)findViewById(R.id.prepTime);
		// The stored prep value is in milliseconds and is shown as mm:ss, for example 90000 as
		// "01:30".
		prep.setText(formatSetupTimes(mAppPrefs.getEMOMPrep()));

		BootstrapButton rounds = (BootstrapButton)findViewById(R.id.num_rounds);
		rounds.setText(Integer.toString(mAppPrefs.getEMOMRounds()));
	}

	//adding on click for each button

	public void onSetRounds(View v)
	{
		//inflate alert dialog
		View dialogLayout=mInflator.inflate(R.layout.single_number_picker, null);
		final WheelView oneNumberWheel;
		BootstrapButton roundsButton = (BootstrapButton)findViewById(R.id.num_rounds);
		String currentValue = roundsButton.getText().toString();

		oneNumberWheel = (WheelView) dialogLayout.findViewById(R.id.one_numeric_wheel);
		//initializes value in wheel to the one currently shown
		NumericWheelAdapter oneAdapter = new NumericWheelAdapter(mContext,0,50,"%01d");
		oneNumberWheel.setViewAdapter(oneAdapter);
		// Cyclic lets the wheel wrap from 50 back to 0.
		oneNumberWheel.setCyclic(true);
		// The adapter counts from 0, so a value's item index equals the value itself: the text
		// "12" selects item 12. The text always comes from an integer set in this class, so
		// parseInt succeeds.
		oneNumberWheel.setCurrentItem(Integer.parseInt(currentValue));

		//Sets dialog title and buttons and listen for click options
		new AlertDialog.Builder(mContext)
		.setTitle("Set Rounds")
		.setView(dialogLayout)
		.setNegativeButton("Set", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The chosen index is saved as the round count, and 0 can be chosen.
				mAppPrefs.setEMOMRounds(oneNumberWheel.getCurrentItem());
				BootstrapButton roundsButton = (BootstrapButton)findViewById(R.id.num_rounds);
				roundsButton.setText(Integer.toString(oneNumberWheel.getCurrentItem()));
			    dialog.dismiss();
			}
		})
		.show();
	}

	public void onSetPrepTime(View v)
	{
		//inflate alert dialog
		View dialogLayout=mInflator.inflate(R.layout.timer_picker, null);
		final WheelView minutesWV;
		final WheelView secondsWV;

		BootstrapButton prep = (BootstrapButton)findViewById(R.id.prepTime);
		String currentValue = prep.getText().toString();

		int minutes=0;
		int seconds=0;
		// The text always comes from formatSetupTimes, whose output always contains a colon:
		// "01:30" gives colPos 2, minutes 1 and seconds 30.
		if (currentValue.length() > 0)
		{
			int colPos = currentValue.indexOf(":");
			minutes = Integer.parseInt(currentValue.substring(0,colPos));
			seconds = Integer.parseInt(currentValue.substring(colPos+1,currentValue.length()));
		}

		minutesWV = (WheelView)dialogLayout.findViewById(R.id.minutes_wheel);
		final NumericWheelAdapter minAdapter = new NumericWheelAdapter(mContext, 0,59,"%02d");
		minutesWV.setViewAdapter(minAdapter);
		minutesWV.setCyclic(true);
		minutesWV.setCurrentItem(minutes);

		secondsWV = (WheelView)dialogLayout.findViewById(R.id.seconds_wheel);
		final NumericWheelAdapter secAdapter = new NumericWheelAdapter(mContext, 0,59,"%02d");
		secondsWV.setViewAdapter(secAdapter);
		secondsWV.setCyclic(true);
		secondsWV.setCurrentItem(seconds);

		//Sets dialog title and buttons and listen for click options
		new AlertDialog.Builder(mContext)
		.setTitle("Set Timer")
		.setView(dialogLayout)
		.setNegativeButton("Set", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				// The wheels are turned into milliseconds: 1 minute 30 seconds gives 60000 + 30000
				// = 90000.
				mAppPrefs.setEMOMPrep((minutesWV.getCurrentItem()*60000)+(secondsWV.getCurrentItem()*1000));
				BootstrapButton prep = (BootstrapButton)findViewById(R.id.prepTime);
				prep.setText(formatSetupTimes((minutesWV.getCurrentItem()*60000)+(secondsWV.getCurrentItem()*1000)));
			}
		})
		.show();
	}

	public String formatSetupTimes(final long now)
	{
		long hours = 0, minutes = 0, seconds = 0;
		StringBuilder sb = new StringBuilder();
		long left = now;

		// Under a minute only seconds are set: 45000 gives "00:45". From one minute up to just
		// under an hour, minutes and seconds are split out: 90000 gives "01:30". Values of 3600000
		// or more match neither branch and show "00:00"; the picker's maximum of 59:59 (3599000
		// ms) stays below that.
		if (left < 60000)
		{
			seconds = left / 1000;
			left = left - (seconds * 1000);
		}
		else if (left < 3600000)
		{
			hours = left / 3600000;
			left = left - (hours * 3600000);
			minutes = left / 60000;
			left = left - (minutes * 60000);
			seconds = left / 1000;
			left = left - (seconds * 1000);
		}

		if (hours > 0)
		{
			sb.append(hours).append(":").append(formatDigits(minutes)).append(":").append(formatDigits(seconds));
		}
		else
		{
			sb.append(formatDigits(minutes)).append(":").append(formatDigits(seconds));
		}
		return sb.toString();
	}

	private String formatDigits(final long num)
	{
		// Pads to two digits so the text parses back as mm:ss; 5 becomes "05".
		return (num < 10) ? "0" + num : new Long(num).toString();
	}
}
