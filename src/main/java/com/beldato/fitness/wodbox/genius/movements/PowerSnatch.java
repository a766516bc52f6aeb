/*
 * Overrides nothing, so it returns Snatch's fixed 135/95 loads and its reps.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class PowerSnatch extends Snatch {
	
	public PowerSnatch(){
		super();
	}

}
