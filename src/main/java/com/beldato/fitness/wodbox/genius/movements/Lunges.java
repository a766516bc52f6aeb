/*
 * Returns a round's scale text by direct array lookup, tagged Gymnastic; round 5 gives "25m".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Lunges extends Movement {
	
	/**
	 * Slots 0–2 are empty; other indexes throw.
	 */
	private String[] scalingDetails = new String[]{"","","","25m with 45/25 OH","50m","25m"};
	
	public Lunges(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
