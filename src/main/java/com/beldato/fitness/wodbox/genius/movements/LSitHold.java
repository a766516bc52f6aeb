/*
 * Returns a round's hold-time text by direct array lookup and tags the movement Gymnastic; round 4
 * gives "15 sec".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class LSitHold extends Movement {
	
	/**
	 * Slots 0–2 are empty strings; indexes past 5 throw.
	 */
	private String[] scalingDetails = new String[]{"","","","30 sec","15 sec","10 sec"};
	
	public LSitHold(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
