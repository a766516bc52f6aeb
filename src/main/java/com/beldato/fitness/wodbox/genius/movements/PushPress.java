/*
 * Overrides nothing, so weights and reps come straight from StrictPress's tables.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class PushPress extends StrictPress {
	
	public PushPress(){
		super();
	}

}
