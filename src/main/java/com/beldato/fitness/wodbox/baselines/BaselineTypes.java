/*
 * Maps each baseline kind to the fixed integer code returned by getValue.
 */
package com.beldato.fitness.wodbox.baselines;

public enum BaselineTypes {
	NAMED(1),
	MAX(2);
	
	private int value;
	
	private BaselineTypes(int val)
	{
		this.value = val;
	}
	
	public int getValue()
	{
		return this.value;
	}
}
