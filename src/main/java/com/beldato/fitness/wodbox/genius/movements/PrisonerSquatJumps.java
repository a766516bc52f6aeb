/*
 * Returns a round's rep count as text from a six-slot table, tagged Gymnastic; round 4 gives "10".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class PrisonerSquatJumps extends Movement {

	/**
	 * Slots 0–2 are empty; other indexes throw.
	 */
	private String[] scalingDetails = new String[]{"","","","12","10","8"};
	
	public PrisonerSquatJumps(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
