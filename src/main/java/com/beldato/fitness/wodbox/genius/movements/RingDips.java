/*
 * Returns a round's rep count as text by direct lookup, tagged Gymnastic; round 4 gives "14".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class RingDips extends Movement {

	/**
	 * Slots 0–2 are empty; indexes past 5 throw.
	 */
	private String[] scalingDetails = new String[]{"","","","18","14","10"};
	
	public RingDips(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];	
	}

}
