/*
 * Gives the user data maintenance actions: refreshing the local WOD list from the web, opening the
 * history backfill (or a purchase screen), opening the rep max tool, exporting journal posts and
 * baseline records, and importing one of those exports. Every slow action runs in its own
 * AsyncTask subclass with the same shape: onPreExecute shows a ProgressDialog, doInBackground
 * makes one DataHelper or WODWebRequest call, and onPostExecute dismisses the dialog and toasts
 * the message string the call returned. Importing takes two steps: the import button opens a file
 * picker under request code 5, and onActivityResult sends the chosen path to the journal or the
 * records import task based on its name.
 */
package com.beldato.fitness.wodbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.util.WODWebRequest;
import com.beldato.fitness.wodbox.widget.FileDialog;

/**
 @file DataTools.java 
 */
public class DataTools extends BaseNavigationActivity
{
	/**
	 * Holds this activity once onCreate has run; each task builds its ProgressDialog from it when
	 * the task object is constructed, so tasks work only because they are created in click
	 * handlers, after onCreate.
	 */
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.data_tools);
		
		context = this;
		getActionBar().setTitle("DATA TOOLS");

		findViewById(R.id.get_wods_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				//clear and Get WODS
				DataHelper dh = new DataHelper(mContext);
				// The clear runs synchronously on the UI thread, so the local WODs are already
				// gone before the background fetch is even queued.
				dh.ClearAllLocalWODS();

				new GetLatestWOD().execute();
			}
		});

		findViewById(R.id.get_wod_history).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				AppPreferences preferences = new AppPreferences(mContext);

				// Without the grid purchase the user goes to PowerUpActivity under request code 1;
				// onActivityResult acts only on code 5, so coming back from that screen triggers
				// nothing here.
				if (!preferences.hasPurchasedGridSubIAP())
				{
					Intent prIntent = new Intent(mContext, PowerUpActivity.class);
					startActivityForResult(prIntent, 1);
				}
				else
				{
					Intent prIntent = new Intent(context, BackfillWODActivity.class);
					// CLEAR_TOP makes an existing BackfillWODActivity in the back stack come
					// forward, with the activities above it removed, instead of a second copy
					// being stacked.
					prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(prIntent);
					overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
				}
			}
		});

		findViewById(R.id.rep_max_button).setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent prIntent = new Intent(context, RepMaxTool.class);
				prIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(prIntent);
				overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
			}
		});

		findViewById(R.id.export_records_button).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Both exports are launched together and neither waits for the other; each shows
				// its own "Exporting..." dialog and its own toast with the message DataHelper
				// returned.
				new ExportJournal().execute();
				new ExportBaseline().execute();
			}
		});

		findViewById(R.id.import_records_button).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// The picker opens where the exports are written, offers only files (no directories) and lists only
				// .json files. The chosen path comes back under request code 5.
				Intent intent = new Intent(getBaseContext(), FileDialog.class);
				intent.putExtra(FileDialog.START_PATH, Environment.getExternalStorageDirectory().getPath());

				//can user select directories or not
				intent.putExtra(FileDialog.CAN_SELECT_DIR, false);

				// Set Selection Mode
				intent.putExtra("SELECTION_MODE", 1);

				intent.putExtra(FileDialog.FORMAT_FILTER, new String[]{"json"});

				// Code 5 is the only request code onActivityResult handles.
				startActivityForResult(intent, 5);
			}
		});
	}

	@Override
	public synchronized void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A cancelled picker returns a result other than RESULT_OK and is ignored without any
		// message.
		if (requestCode == 5 && resultCode == RESULT_OK)
		{
			String filePath = data.getStringExtra(FileDialog.RESULT_PATH);

			// The test searches the whole path, folder names included, and "journal" is checked
			// first. "/sdcard/journal_records.json" therefore goes to the journal import,
			// "/sdcard/records_1.json" goes to the baseline import, and "/sdcard/backup.json" gets
			// the toast.
			if (filePath.contains("journal"))
			{
				new ImportJournal().execute(filePath);
			}
			else if (filePath.contains("records"))
			{
				new ImportBaselineRecords().execute(filePath);
			}
			else
			{
				Toast.makeText(context, "Invalid File Name", Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class GetLatestWOD extends AsyncTask<String, Void, Void>
	{
		private final ProgressDialog dialog = new ProgressDialog(context);

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Getting latest WODs...");
			this.dialog.show();
		}

		@Override
		protected Void doInBackground(final String... args)
		{
			// The fetch and the database save both run off the UI thread; the task returns
			// nothing, so the user sees only the dialog close, with no success or failure message.
			WODWebRequest.GetWODAndSaveToDB(context);
			return null;
		}

		@Override
		protected void onPostExecute(final Void unused)
		{
			// Dismiss only when the dialog is still showing, in case it has already gone away.
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	}

	private class ExportBaseline extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Each export and import task keeps the message from DataHelper in result and toasts it
		 * unchanged; the Boolean returned is always true and is never read.
		 */
		private final ProgressDialog dialog = new ProgressDialog(context);
		String result;

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Exporting...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args)
		{
			DataHelper dh = new DataHelper(context);
			// The value is written on the background thread and read in onPostExecute; AsyncTask
			// makes writes from doInBackground visible to onPostExecute.
			result = dh.ExportAllBaselineRecordsToJSON();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	private class ExportJournal extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog = new ProgressDialog(context);
		String result;

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Exporting...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args)
		{
			DataHelper dh = new DataHelper(context);
			result = dh.ExportAllJournalPostsToJSON();

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	private class ImportBaselineRecords extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog = new ProgressDialog(context);
		String result;

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Importing...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args)
		{
			DataHelper dh = new DataHelper(context);
			// args[0] is the file path passed to execute() by onActivityResult; calling execute()
			// with no argument would throw ArrayIndexOutOfBoundsException here.
			result = dh.ImportAllBaselinesFromJSON(args[0]);

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			if (dialog.isShowing())
			{
				dialog.dismiss();
			}

			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		}
	}

	private class ImportJournal extends AsyncTask<String, Void, Boolean>
	{
		private final ProgressDialog dialog = new ProgressDialog(context);
		String result;

		@Override
		protected void onPreExecute()
		{
			this.dialog.setMessage("Importing...");
			this.dialog.show();
		}

		@Override
		protected Boolean doInBackground(final String... args)
		{
			DataHelper dh = new DataHelper(context);
			result = dh.ImportAllJournalPostsFromJSON(args[0]);

			return true;
		}

		@Override
		protected void onPostExecute(final Boolean success)
		{
			// This task toasts before dismissing, the reverse of the other tasks; the order
			// changes only which one the user sees first.
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();

			if (dialog.isShowing())
			{
				dialog.dismiss();
			}
		}
	}
}
