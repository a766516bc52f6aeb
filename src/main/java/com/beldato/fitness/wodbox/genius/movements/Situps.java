/*
 * Returns a round's rep count as text by direct lookup, tagged Gymnastic; round 3 gives "30".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Situps extends Movement {
	
	/**
	 * Slots 0–2 are empty; indexes past 5 throw.
	 */
	private String[] scalingDetails = new String[]{"","","","30","20","10"};
	
	public Situps(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
