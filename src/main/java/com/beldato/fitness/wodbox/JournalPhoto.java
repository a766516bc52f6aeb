/*
 * A small file browser for choosing a journal photo. ShowFolder fills mFiles and a list of display
 * names in the same order, so a clicked list position indexes mFiles directly. That order is the
 * parent when there is one, then visible subfolders, then image files. Clicking a folder lists it;
 * clicking an image ends the activity with RESULT_OK and the image's absolute path.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.JournalEntry;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Picks an image file for a journal entry, starting in the Pictures folder. Folders open, an
 * image returns its path as "photoPath". With a journalId the entry's current photo is shown.
 */
public class JournalPhoto extends BaseNavigationActivity {

	/**
	 * Runs parallel to the adapter's names: the entry at each position is the file shown in that
	 * row. Each ShowFolder call clears and refills it.
	 */
	private ArrayList<File> mFiles = new ArrayList<File>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.journal_photo);
		getActionBar().setTitle("JOURNAL PHOTO");

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("journalId")) {
			// The entry's existing photo is shown above the list only when it has one.
			JournalEntry entry = new DataHelper(mContext).GetJournalEntry(extras.getInt("journalId"));
			if (entry.photo != null) {
				ImageView current = (ImageView) findViewById(R.id.current_photo);
				current.setImageBitmap(entry.photo);
				current.setVisibility(View.VISIBLE);
			}
		}

		ListView list = (ListView) findViewById(R.id.photo_list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				File file = mFiles.get(position);
				if (file.isDirectory()) {
					ShowFolder(file);
				} else {
					Intent result = new Intent();
					result.putExtra("photoPath", file.getAbsolutePath());
					setResult(RESULT_OK, result);
					finish();
				}
			}
		});

		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Falls back to the storage root when the Pictures folder does not exist.
		ShowFolder(pictures.isDirectory() ? pictures : Environment.getExternalStorageDirectory());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		// Every item is reported as handled; home closes without setting a result, so the caller
		// gets RESULT_CANCELED.
		return true;
	}

	/** Lists the folder's parent, its subfolders and its image files. */
	private void ShowFolder(File folder) {
		mFiles.clear();
		ArrayList<String> names = new ArrayList<String>();
		// The root has no parent, so no ".." row appears there.
		if (folder.getParentFile() != null) {
			mFiles.add(folder.getParentFile());
			names.add("..");
		}
		int images = 0;
		// listFiles returns null for an unreadable folder; the list then holds at most "..", and
		// the empty notice shows.
		File[] files = folder.listFiles();
		if (files != null) {
			// Sorted in File's natural path order, so both passes below list their entries in that
			// order.
			Arrays.sort(files);
			for (File f : files) {
				if (f.isDirectory() && !f.isHidden()) {
					mFiles.add(f);
					names.add(f.getName() + "/");
				}
			}
			// A second pass puts the files after all the folders.
			for (File f : files) {
				// Lowercasing makes the extension match case-insensitive; for example, "IMG.JPG"
				// matches and "notes.txt" does not.
				if (f.isFile() && f.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
					mFiles.add(f);
					names.add(f.getName());
					images++;
				}
			}
		}
		// The empty notice counts only images, so a folder with subfolders but no images still
		// shows it.
		findViewById(R.id.photo_empty).setVisibility(images > 0 ? View.GONE : View.VISIBLE);
		((ListView) findViewById(R.id.photo_list)).setAdapter(
				new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}
}
