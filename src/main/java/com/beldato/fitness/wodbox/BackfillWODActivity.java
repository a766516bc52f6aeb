/*
 * Takes a box name and an entry count and runs WODWebRequest.GetWODBackfillAndSaveToDB off the
 * main thread through an AsyncTask, then reports the returned count. The box field starts with the
 * saved home box. The button stays disabled from the start of a run until its result is shown, so
 * the button cannot start a second run while one is going.
 */
package com.beldato.fitness.wodbox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beldato.fitness.wodbox.util.WODWebRequest;

/**
 * Fetches a box's WOD history into the database and says how many WODs came.
 */
public class BackfillWODActivity extends BaseNavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.backfill);
		getActionBar().setTitle(R.string.backfill_title);
		((EditText) findViewById(R.id.backfill_box)).setText(new AppPreferences(mContext).getProfileHomeBox());
		findViewById(R.id.backfill_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String box = ((EditText) findViewById(R.id.backfill_box)).getText().toString().trim();
				String entries = ((EditText) findViewById(R.id.backfill_entries)).getText().toString().trim();
				new Backfill().execute(box, entries);
			}
		});
	}

	/**
	 * A one-shot task: each tap makes a new instance, because an AsyncTask can execute only once.
	 */
	private class Backfill extends AsyncTask<String, Void, Integer> {
		private String box;

		@Override
		protected void onPreExecute() {
			findViewById(R.id.backfill_button).setEnabled(false);
			((TextView) findViewById(R.id.backfill_status)).setText(R.string.backfill_running);
		}

		@Override
		protected Integer doInBackground(String... args) {
			// Kept so that onPostExecute, which receives only the count, can name the box in the
			// status text.
			box = args[0];
			// Both fields are passed as trimmed text; the entry count is still a string at this
			// point.
			return WODWebRequest.GetWODBackfillAndSaveToDB(mContext, args[0], args[1]);
		}

		@Override
		protected void onPostExecute(Integer count) {
			// Re-enabled before the status is written, so another run can be started.
			findViewById(R.id.backfill_button).setEnabled(true);
			((TextView) findViewById(R.id.backfill_status)).setText(getString(R.string.backfill_done, count, box));
		}
	}
}
