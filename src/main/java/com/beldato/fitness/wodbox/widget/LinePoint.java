/*
 * Holds one X and Y in data units, which LineGraph scales into its drawing area.
 */
package com.beldato.fitness.wodbox.widget;

/**
 * One point of a Line.
 */
public class LinePoint {

	private double x;
	private double y;

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}
}
