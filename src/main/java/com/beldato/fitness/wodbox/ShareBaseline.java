package com.beldato.fitness.wodbox;

import android.os.Bundle;

import com.beldato.fitness.wodbox.baselines.BaselineFormatter;

/**
 * Shares a baseline record: its name and score in its measure.
 */
public class ShareBaseline extends ShareWOD {

	@Override
	protected String buildShareText(Bundle extras) {
		String score = BaselineFormatter.getDisplayValue(extras.getInt("baselineMeasure"),
				extras.getDouble("baselineScore"), this, true);
		return getString(R.string.share_baseline_text, extras.getString("baselineName"), score);
	}
}
