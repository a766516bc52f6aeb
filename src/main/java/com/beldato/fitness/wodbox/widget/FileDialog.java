/*
 * onCreate reads the filter, the folder-choice flag and the start path from the intent, builds a
 * list over mNames and shows the start folder, or the root when none is given. showFolder refills
 * mNames with an up entry, then sorted folders, then sorted matching files. A tap resolves the
 * name against mCurrent to go up, open a folder or choose a file, and choose hands the absolute
 * path back with RESULT_OK and closes the screen.
 */
package com.beldato.fitness.wodbox.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Lists a folder: "../" goes up, a folder opens, a file whose extension is in FORMAT_FILTER is
 * chosen and returned under RESULT_PATH. With CAN_SELECT_DIR a long press chooses a folder.
 * Files are picked to open (SELECTION_MODE 1), the only mode used.
 */
public class FileDialog extends Activity {

	public static final String START_PATH = "START_PATH";
	public static final String CAN_SELECT_DIR = "CAN_SELECT_DIR";
	public static final String FORMAT_FILTER = "FORMAT_FILTER";
	public static final String RESULT_PATH = "RESULT_PATH";

	private static final String PARENT = "../";

	/**
	 * The folder now listed; both click handlers resolve names against it.
	 */
	private File mCurrent;
	private String[] mFormatFilter;
	private boolean mCanSelectDir;
	private final ArrayList<String> mNames = new ArrayList<String>();
	private ArrayAdapter<String> mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing filter lets every file through.
		mFormatFilter = intent.getStringArrayExtra(FORMAT_FILTER);
		mCanSelectDir = intent.getBooleanExtra(CAN_SELECT_DIR, false);
		String start = intent.getStringExtra(START_PATH);

		ListView list = new ListView(this);
		mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String name = mNames.get(position);
				if (name.equals(PARENT)) {
					showFolder(mCurrent.getParentFile());
				} else {
					File file = new File(mCurrent, name);
					if (file.isDirectory()) {
						showFolder(file);
					} else {
						choose(file);
					}
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				File file = new File(mCurrent, mNames.get(position));
				// Only real folders can be chosen this way, never the up entry; returning false
				// leaves the press unhandled.
				if (mCanSelectDir && !mNames.get(position).equals(PARENT) && file.isDirectory()) {
					choose(file);
					return true;
				}
				return false;
			}
		});
		setContentView(list);
		showFolder(new File(start == null ? "/" : start));
	}

	private void showFolder(File folder) {
		mCurrent = folder;
		setTitle(folder.getAbsolutePath());
		mNames.clear();
		// The root has no parent, so it gets no up entry.
		if (folder.getParentFile() != null) {
			mNames.add(PARENT);
		}
		File[] files = folder.listFiles();
		ArrayList<String> dirs = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		// listFiles gives null for a folder it cannot read, which then shows only the up entry.
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					dirs.add(file.getName());
				} else if (accepts(file.getName())) {
					matches.add(file.getName());
				}
			}
		}
		// Folders come first, each group in case-insensitive order.
		Collections.sort(dirs, String.CASE_INSENSITIVE_ORDER);
		Collections.sort(matches, String.CASE_INSENSITIVE_ORDER);
		mNames.addAll(dirs);
		mNames.addAll(matches);
		mAdapter.notifyDataSetChanged();
	}

	private boolean accepts(String name) {
		if (mFormatFilter == null) {
			return true;
		}
		String lower = name.toLowerCase(Locale.US);
		for (String ext : mFormatFilter) {
			// Matching ignores case and needs the dot: a filter of "CSV" accepts "log.Csv" but not
			// a file named just "csv".
			if (lower.endsWith("." + ext.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}

	private void choose(File file) {
		Intent result = new Intent();
		// The caller reads the chosen absolute path from RESULT_PATH.
		result.putExtra(RESULT_PATH, file.getAbsolutePath());
		setResult(RESULT_OK, result);
		finish();
	}
}
