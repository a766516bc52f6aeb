/*
 * Returns a round's rep count as text; counts rise from "10" at round 3 to "30" at round 5.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class VUps extends Movement {
	
	/**
	 * Slots 0–2 are empty strings.
	 */
	private String[] scalingDetails = new String[]{"","","","10","20","30"};
	
	public VUps(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
