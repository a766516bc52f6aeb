/*
 * Returns a round's rep count as text by direct lookup, tagged Gymnastic; round 4 gives "20".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class SmurfJacks extends Movement {
	
	/**
	 * Slots 0–2 are empty; indexes past 5 throw.
	 */
	private String[] scalingDetails = new String[]{"","","","30","20","10"};
	
	public SmurfJacks(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
