/*
 * Abstract base pairing a public modality field with a required per-round scale string lookup.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public abstract class Movement {
	
	public ModalityName modality;
	
	public abstract String getScale(int forRounds);

}
