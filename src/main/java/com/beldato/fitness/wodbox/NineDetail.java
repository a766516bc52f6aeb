/*
 * Shows the summary and details of one entry from the static GlobalState.Nine list, chosen by the
 * "index" extra of the starting intent.
 */
package com.beldato.fitness.wodbox;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.beldato.fitness.wodbox.objects.NineMovements;

import java.util.ArrayList;

public class NineDetail extends BaseNavigationActivity{

	Context mContext;
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.nine_detail);
		getActionBar().setTitle("9 DETAIL");		
		mContext = this;
		
		// The intent must carry extras; getInt returns 0 when "index" is absent, and Nine.get
		// throws if the index falls outside the list.
		Bundle arg = getIntent().getExtras();
		
		int index = arg.getInt("index");
			
		ArrayList<NineMovements> Nine = GlobalState.Nine;
		NineMovements nm = Nine.get(index);
		
		TextView summary = (TextView) findViewById(R.id.NineSummary);
		summary.setText(nm.summary);
		
		TextView details = (TextView) findViewById(R.id.NineDetails);
		details.setText(nm.details);
	}
	
}
