package com.beldato.fitness.wodbox.widget;

/**
 * One bar of a BarGraph: its label, height value and colour.
 */
public class Bar {

	private int color = 0xff000000;
	private String name = "";
	private float value;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		this.value = value;
	}
}
