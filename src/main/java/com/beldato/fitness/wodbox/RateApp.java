/*
 * Asks the user for a store review once the app has been loaded enough times, with its state kept
 * in the private "rateApp" preferences. Each call to showRateApp either adds one to the load count
 * or, once the count is past 8, shows the dialog. Yes and No Thanks both set the rated flag, which
 * ends all later prompts. Cancelling only resets the count to 0. The screen orientation is held
 * while the dialog is shown.
 */
package com.beldato.fitness.wodbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.beldato.fitness.wodbox.util.DeviceIdentifierUtil;
import com.beldato.fitness.wodbox.util.UIHelper;

public class RateApp
{
	public static AlertDialog RateUsDialog;
	private static final String PREFERENCES_RATE_APP = "rateApp";
	/**
	 * Keys carry the file name as a prefix, giving "rateApp.count" and "rateApp.rated".
	 */
	private static final String PREFERENCE_APP_LOAD_COUNT = PREFERENCES_RATE_APP + ".count";
	private static final String PREFERENCE_APP_RATED = PREFERENCES_RATE_APP + ".rated";

	static void showRateApp(final Activity activity)
	{
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_RATE_APP, Context.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_APP_RATED, false))
		{
			return; // User already rated the app or declined to
		}
		// Trace: calls 1 to 9 store counts 1 to 9, and the tenth call reads 9 > 8 and shows the
		// dialog. The count is not raised while prompting, so every later call prompts again until
		// the user answers.
		int appLoadCount = preferences.getInt(PREFERENCE_APP_LOAD_COUNT, 0);
		if (appLoadCount > 8)
		{
			final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Would you like to review WodBox?");
			builder.setCancelable(true);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					if (!DeviceIdentifierUtil.isAmazonStore(activity.getPackageManager()))
					{
						Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
						Uri marketDetailsUri = Uri.parse("market://details?id=" + activity.getPackageName());
						marketLaunch.setData(marketDetailsUri);
						activity.startActivity(marketLaunch);
						accept(preferences, activity);
					}
					else
					{
						String amazonUrl = "";

						// A package name containing ".pro" picks the pro listing.
						if (activity.getPackageName().contains(".pro"))
						{
							amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.beldato.fitness.wodbox.pro";
						}
						else
						{
							amazonUrl = "http://www.amazon.com/gp/mas/dl/android?p=com.beldato.fitness.wodbox";
						}

						Intent goToAppstore = new Intent(Intent.ACTION_VIEW, Uri.parse(amazonUrl));
						goToAppstore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(goToAppstore);
						accept(preferences, activity);
					}
				}
			});

			builder.setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Declining sets the same flag as rating, so the prompt never comes back, and
					// lets the screen rotate again.
					accept(preferences, activity);
					dialog.dismiss();
				}
			});

			builder.setOnCancelListener(new DialogInterface.OnCancelListener()
			{

				@Override
				public void onCancel(DialogInterface dialog)
				{
					// Cancelling, by back or by a tap outside since the dialog is cancelable,
					// leaves the rated flag unset. Reset to 0, the count brings the prompt back on
					// the tenth call after this.
					preferences.edit().putInt(PREFERENCE_APP_LOAD_COUNT, 0).commit();
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
					dialog.dismiss();
				}
			});

			// Pins the current orientation while the dialog is up. Each answer, and cancelling,
			// sets it back to sensor.
			activity.setRequestedOrientation(UIHelper.getOrientationToHold(activity));
			// Not kept in RateUsDialog: a static field would hold the dialog and its activity
			// after the activity is gone.
			builder.create().show();
		}
		else
		{
			appLoadCount++;
			preferences.edit().putInt(PREFERENCE_APP_LOAD_COUNT, appLoadCount).commit();
		}
	}

	/**
	 * Releases the orientation lock and commits the rated flag synchronously, so showRateApp
	 * returns at once on every later call.
	 */
	private static void accept(SharedPreferences preferences, Activity activity)
	{
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		preferences.edit().putBoolean(PREFERENCE_APP_RATED, true).commit();
	}
}
