package com.beldato.fitness.wodbox;

import android.os.Bundle;

import com.beldato.fitness.wodbox.util.JournalFormatter;

/**
 * Shares a journal entry: box, WOD, score in its measure, and RX or Scaled.
 */
public class ShareJournal extends ShareWOD {

	@Override
	protected String buildShareText(Bundle extras) {
		String score = JournalFormatter.getDisplayValue(extras.getInt("journalMeasureType"),
				extras.getDouble("score"), this, true);
		return getString(R.string.share_journal_text, extras.getString("boxName"),
				extras.getString("wodDetails"), score, extras.getString("rx"));
	}
}
