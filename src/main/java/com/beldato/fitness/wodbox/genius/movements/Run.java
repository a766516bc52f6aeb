/*
 * Returns a round's distance text and tags the movement Metabolic; round 5 gives "400m".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Run extends Movement {
	
	/**
	 * Slots 0–2 are empty; other indexes throw.
	 */
	private String[] scalingDetails = new String[]{"","","","1Km","800m","400m"};
	
	public Run(){
		super();
		modality = ModalityName.Metabolic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
