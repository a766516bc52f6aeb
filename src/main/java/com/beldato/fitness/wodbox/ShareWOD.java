/*
 * Builds the text once in onCreate through the overridable buildShareText, so the text on screen
 * and the text sent are the same string. The button wraps that string in a plain-text ACTION_SEND
 * with the app name as subject.
 */
package com.beldato.fitness.wodbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/**
 * Shows the text to share and sends it with ACTION_SEND through a chooser. ShareJournal and
 * ShareBaseline only build a different text.
 */
public class ShareWOD extends BaseNavigationActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.share);
		getActionBar().setTitle(R.string.share_title);

		final String text = buildShareText(getIntent().getExtras());
		((TextView) findViewById(R.id.share_text)).setText(text);
		findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("text/plain");
				send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
				send.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(send, getString(R.string.share_via)));
			}
		});
	}

	/**
	 * Default text is the name extra, a newline, then wod_details. A missing extra shows up as
	 * "null" through string concatenation.
	 */
	protected String buildShareText(Bundle extras) {
		return extras.getString("name") + "\n" + extras.getString("wod_details");
	}
}
