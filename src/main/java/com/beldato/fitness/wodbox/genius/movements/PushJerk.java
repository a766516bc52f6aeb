/*
 * Adds nothing to PushPress, so it yields StrictPress's loads and reps.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class PushJerk extends PushPress {
	
	public PushJerk(){
		super();
	}

}
