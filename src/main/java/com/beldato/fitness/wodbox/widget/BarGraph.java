/*
 * Scales each bar against the largest value, so the tallest fills the space between two text bands
 * and a bar of half that value is half as tall.
 */
package com.beldato.fitness.wodbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws bars side by side from a base line, each scaled against the tallest, with its value
 * above and its name below.
 */
public class BarGraph extends View {

	private ArrayList<Bar> mBars = new ArrayList<Bar>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BarGraph(Context context) {
		super(context);
		mPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setBars(ArrayList<Bar> bars) {
		mBars = bars;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBars.isEmpty()) {
			return;
		}
		// A band of 1.5 text heights is kept above the bars for the values and below the base line
		// for the names.
		float textHeight = mPaint.getTextSize() * 1.5f;
		float bottom = getHeight() - textHeight;
		float top = textHeight;
		float slot = (float) getWidth() / mBars.size();
		float max = 0;
		for (Bar bar : mBars) {
			max = Math.max(max, bar.getValue());
		}
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(0, bottom, getWidth(), bottom, mPaint);
		for (int i = 0; i < mBars.size(); i++) {
			Bar bar = mBars.get(i);
			// Each bar takes its slot's width less 15% on each side.
			float left = slot * i + slot * 0.15f;
			float right = slot * (i + 1) - slot * 0.15f;
			// Top 18, bottom 118 and max 40 put a bar of 10 at 118 - 100 * 10 / 40 = 93; negative
			// values draw no height, and with no positive value all bars lie flat on the base
			// line.
			float barTop = max > 0 ? bottom - (bottom - top) * Math.max(0, bar.getValue()) / max : bottom;
			mPaint.setColor(bar.getColor());
			canvas.drawRect(left, barTop, right, bottom, mPaint);
			mPaint.setColor(Color.DKGRAY);
			canvas.drawText(String.valueOf((int) bar.getValue()), (left + right) / 2, barTop - mPaint.getTextSize() * 0.3f, mPaint);
			canvas.drawText(bar.getName(), (left + right) / 2, getHeight() - mPaint.getTextSize() * 0.3f, mPaint);
		}
	}
}
