/*
 * Returns a round's rep count as text by direct lookup, tagged Gymnastic; round 5 gives "3".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Muscleups extends Movement {
	
	/**
	 * Slots 0–2 are empty; indexes past 5 throw.
	 */
	private String[] scalingDetails = new String[]{"","","","9","6","3"};
	
	public Muscleups(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
