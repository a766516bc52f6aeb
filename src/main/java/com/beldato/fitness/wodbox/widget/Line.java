package com.beldato.fitness.wodbox.widget;

import java.util.ArrayList;

/**
 * The points a LineGraph joins, in the order added, and the colour it draws them in.
 */
public class Line {

	private final ArrayList<LinePoint> points = new ArrayList<LinePoint>();
	private int color = 0xff000000;

	public void addPoint(LinePoint point) {
		points.add(point);
	}

	public ArrayList<LinePoint> getPoints() {
		return points;
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
