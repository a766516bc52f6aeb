/*
 * Returns a round's rep count as text by direct lookup, tagged Gymnastic; round 3 gives "30".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Pullups extends Movement {

	/**
	 * Slots 0–2 are empty strings.
	 */
	private String[] scalingDetails = new String[]{"","","","30","20","15"};
	
	public Pullups(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
