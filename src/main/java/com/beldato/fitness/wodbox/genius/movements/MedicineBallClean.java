/*
 * Returns a round's rep-and-load text from a six-slot table and tags the movement Weightlifting.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class MedicineBallClean extends Movement {
	
	/**
	 * Round 3 gives "50 @ 20/14"; slots 0–2 are empty strings.
	 */
	private String[] scalingDetails = new String[]{"","","","50 @ 20/14","30 @ 20/14","15 @ 20/14"};
	
	public MedicineBallClean(){
		super();
		modality = ModalityName.Weightlifting;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
