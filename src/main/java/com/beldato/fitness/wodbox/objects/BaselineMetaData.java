/*
 * Describes a baseline by name with type and measure codes, and prints as the name.
 */
package com.beldato.fitness.wodbox.objects;

public class BaselineMetaData {
	public String name;
	public int type;
	public int measure;

	public BaselineMetaData() {
	}

	public String toString() {
		return name;
	}
}
