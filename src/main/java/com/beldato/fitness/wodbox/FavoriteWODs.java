/*
 * Shows the saved favorite WODs from DataHelper.AllFavoriteWODs in a plain list, with an empty
 * view when there are none. Tapping a row opens a dialog with the WOD's name and details. The
 * positive button opens TimersMainActivity with "wod_details" and "name" extras, and the negative
 * button deletes the WOD by id and reloads the list.
 */
package com.beldato.fitness.wodbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldato.fitness.wodbox.database.DataHelper;
import com.beldato.fitness.wodbox.objects.FavoriteWOD;

import java.util.ArrayList;

/**
 * Saved favorite WODs. Tapping one shows it, with a way to do it (Timers) or remove it.
 */
public class FavoriteWODs extends BaseNavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.favorite_wods);
		getActionBar().setTitle(R.string.favorites_title);
		// Rows use simple_list_item_1, so each row shows the FavoriteWOD's toString().
		ListView list = (ListView) findViewById(R.id.favorite_list);
		list.setEmptyView(findViewById(R.id.favorite_empty));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Final so the dialog's button handlers can use the tapped WOD after this method
				// returns.
				final FavoriteWOD wod = (FavoriteWOD) parent.getItemAtPosition(position);
				new AlertDialog.Builder(mContext)
						.setTitle(wod.name)
						.setMessage(wod.details)
						.setPositiveButton(R.string.favorites_do, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent(mContext, TimersMainActivity.class);
								i.putExtra("wod_details", wod.details);
								i.putExtra("name", wod.name);
								startActivity(i);
							}
						})
						.setNegativeButton(R.string.remove_label, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// Deletes by database id, then rebuilds the adapter so the row
								// goes away.
								new DataHelper(mContext).DeleteFavorite(wod.id);
								loadFavorites();
							}
						})
						.show();
			}
		});
		// The list is loaded only here and after a removal, not on resume.
		loadFavorites();
	}

	private void loadFavorites() {
		ArrayList<FavoriteWOD> wods = new DataHelper(mContext).AllFavoriteWODs();
		((ListView) findViewById(R.id.favorite_list)).setAdapter(
				new ArrayAdapter<FavoriteWOD>(mContext, android.R.layout.simple_list_item_1, wods));
	}
}
