/*
 * Overrides nothing, so every call resolves exactly as on Clean.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class SquatClean extends Clean {
	
	public SquatClean(){
		super();
	}
	
}
