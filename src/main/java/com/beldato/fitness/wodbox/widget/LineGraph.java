/*
 * All lines share one X scale, from the smallest to the largest X over every point, while Y maps
 * mMinY..mMaxY from bottom to top inside an 8 dp margin. Each point gets a dot, the points are
 * joined in order, and the chosen line also gets a translucent area down to the base line.
 */
package com.beldato.fitness.wodbox.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import java.util.ArrayList;

/**
 * Draws lines through their points: X spans the points' range, Y the range set (0..100 unless
 * set). The line at the fill index is shaded down to the axis.
 */
public class LineGraph extends View {

	private final ArrayList<Line> mLines = new ArrayList<Line>();
	private float mMinY = 0;
	private float mMaxY = 100;
	/**
	 * -1, or any index with no line, fills nothing.
	 */
	private int mLineToFill = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float mDensity;

	public LineGraph(Context context) {
		super(context);
		mDensity = context.getResources().getDisplayMetrics().density;
	}

	public void addLine(Line line) {
		mLines.add(line);
		invalidate();
	}

	public void setRangeY(float min, float max) {
		mMinY = min;
		mMaxY = max;
		invalidate();
	}

	/** Index of the line (in the order added) whose area is filled. */
	public void setLineToFill(int indexOfLine) {
		mLineToFill = indexOfLine;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float pad = 8 * mDensity;
		float left = pad, right = getWidth() - pad, top = pad, bottom = getHeight() - pad;
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mDensity);
		mPaint.setColor(Color.GRAY);
		canvas.drawLine(left, bottom, right, bottom, mPaint);
		canvas.drawLine(left, top, left, bottom, mPaint);

		double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE;
		for (Line line : mLines) {
			for (LinePoint p : line.getPoints()) {
				minX = Math.min(minX, p.getX());
				maxX = Math.max(maxX, p.getX());
			}
		}
		// Equal or missing ranges fall back to a span of 1 so the scaling never divides by zero.
		double spanX = maxX > minX ? maxX - minX : 1;
		float spanY = mMaxY > mMinY ? mMaxY - mMinY : 1;

		for (int i = 0; i < mLines.size(); i++) {
			Line line = mLines.get(i);
			Path path = new Path();
			float firstX = 0, lastX = 0;
			for (int j = 0; j < line.getPoints().size(); j++) {
				LinePoint p = line.getPoints().get(j);
				// X from 0 to 10 between left 8 and right 208 puts x 5 at 8 + 0.5 * 200 = 108.
				float x = (float) (left + (p.getX() - minX) / spanX * (right - left));
				// Y grows upward; values outside the set range are drawn past the axes.
				float y = bottom - (float) (p.getY() - mMinY) / spanY * (bottom - top);
				if (j == 0) {
					path.moveTo(x, y);
					firstX = x;
				} else {
					path.lineTo(x, y);
				}
				lastX = x;
				mPaint.setStyle(Paint.Style.FILL);
				mPaint.setColor(line.getColor());
				canvas.drawCircle(x, y, 3 * mDensity, mPaint);
			}
			if (i == mLineToFill && !line.getPoints().isEmpty()) {
				// The fill copies the line's path and closes it straight down to the base line
				// under the last and first points.
				Path fill = new Path(path);
				fill.lineTo(lastX, bottom);
				fill.lineTo(firstX, bottom);
				fill.close();
				mPaint.setStyle(Paint.Style.FILL);
				// Alpha is set after the line colour, so the area is a faint copy of that colour.
				mPaint.setAlpha(60);
				canvas.drawPath(fill, mPaint);
			}
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setColor(line.getColor());
			mPaint.setStrokeWidth(2 * mDensity);
			canvas.drawPath(path, mPaint);
		}
	}
}
