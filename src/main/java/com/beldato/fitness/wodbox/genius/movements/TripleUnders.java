/*
 * Returns a round's rep count as text and tags the movement Metabolic; round 4 gives "6".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class TripleUnders extends Movement {
	
	/**
	 * final fixes the array reference only; its slots stay writable.
	 */
	private final String[] scalingDetails = new String[]{"","","","9","6","3"};
	
	public TripleUnders(){
		super();
		modality = ModalityName.Metabolic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
