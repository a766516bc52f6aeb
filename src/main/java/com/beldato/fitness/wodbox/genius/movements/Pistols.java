/*
 * Returns a round's rep count as text; counts fall from "20" at round 3 to "16" at round 5.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Pistols extends Movement {
	
	/**
	 * Slots 0–2 hold empty strings.
	 */
	private String[] scalingDetails = new String[]{"","","","20","18","16"};
	
	public Pistols(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
