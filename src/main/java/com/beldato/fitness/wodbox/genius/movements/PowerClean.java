/*
 * Overrides nothing, so every call resolves exactly as on Clean.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class PowerClean extends Clean {

	public PowerClean(){
		super();
	}
}
