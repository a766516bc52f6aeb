/*
 * Returns a round's rep-and-load text from a six-slot table, tagged Weightlifting; round 4 gives
 * "30 @ 20/14".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class TwoFer1 extends Movement {
	
	/**
	 * Slots 0–2 are empty; other indexes throw.
	 */
	private String[] scalingDetails = new String[]{"","","","50 @ 20/14","30 @ 20/14","15 @ 20/14"};

	public TwoFer1(){
		super();
		modality = ModalityName.Weightlifting;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
