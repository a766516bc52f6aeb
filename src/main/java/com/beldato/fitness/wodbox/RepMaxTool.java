/*
 * Turns a one-rep max typed by the user into a table of training loads at ten percentages, from
 * 95% down to 40%. The Calculate button logs an analytics event and then checks the input.
 * Readable input is scaled by each percentage and rounded to a whole number. Each result is
 * written into its own text view.
 */
package com.beldato.fitness.wodbox;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldato.fitness.wodbox.util.Analytics;
import com.beardedhen.androidbootstrap.BootstrapButton;

public class RepMaxTool extends BaseNavigationActivity
{
	private AppPreferences mAppPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.rep_max_tool);
		this.getActionBar().setTitle("REP MAX TOOL");

		// mContext is set before the click listener below uses it for the analytics call.
		mContext = this;

		BootstrapButton calculate = (BootstrapButton)findViewById(R.id.calculate);
		calculate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The event is logged on every tap, including taps whose input is then refused.
				Analytics.logEvent(mContext, "Tools", "1RM", "Use", 1L);

				EditText max_score = (EditText)findViewById(R.id.max_score);
				// An empty field is refused here before any parse is tried.
				if (max_score.length() == 0)
				{
					ShowCustomToast("You must enter a value at the top");
				}
				else
				{
					// Text that Double.parseDouble cannot read, such as ".", is turned away like
					// empty input.
					double maxScore;
					try
					{
						maxScore = Double.parseDouble(max_score.getText().toString());
					}
					catch (NumberFormatException e)
					{
						ShowCustomToast("You must enter a value at the top");
						return;
					}
					// Math.round rounds halves up: an entry of 200 gives 190 at 95%, 170 at 85%
					// and 80 at 40%, and 135 at 50% is 67.5, shown as 68.
					double max95 = Math.round(maxScore * .95);
					double max90 = Math.round(maxScore * .90);
					double max85 = Math.round(maxScore * .85);
					double max80 = Math.round(maxScore * .80);
					double max75 = Math.round(maxScore * .75);
					double max70 = Math.round(maxScore * .70);
					double max65 = Math.round(maxScore * .65);
					double max60 = Math.round(maxScore * .60);
					double max50 = Math.round(maxScore * .50);
					double max40 = Math.round(maxScore * .40);

					TextView max95TV = (TextView)findViewById(R.id.max_95);
					// The rounded value is cast to int so %d prints it with no decimal part.
					max95TV.setText(String.format("%d", (int)max95));
					TextView max90TV = (TextView)findViewById(R.id.max_90);
					max90TV.setText(String.format("%d", (int)max90));
					TextView max85TV = (TextView)findViewById(R.id.max_85);
					max85TV.setText(String.format("%d", (int)max85));
					TextView max80TV = (TextView)findViewById(R.id.max_80);
					max80TV.setText(String.format("%d", (int)max80));
					TextView max75TV = (TextView)findViewById(R.id.max_75);
					max75TV.setText(String.format("%d", (int)max75));
					TextView max70TV = (TextView)findViewById(R.id.max_70);
					max70TV.setText(String.format("%d", (int)max70));
					TextView max65TV = (TextView)findViewById(R.id.max_65);
					max65TV.setText(String.format("%d", (int)max65));
					TextView max60TV = (TextView)findViewById(R.id.max_60);
					max60TV.setText(String.format("%d", (int)max60));
					TextView max50TV = (TextView)findViewById(R.id.max_50);
					max50TV.setText(String.format("%d", (int)max50));
					TextView max40TV = (TextView)findViewById(R.id.max_40);
					max40TV.setText(String.format("%d", (int)max40));
				}
			}
		});
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}
}
