/*
 * Returns a round's rep count by converting an int table entry to text; round 4 gives "15".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class ToesToBar extends Movement {
	
	private int[] scalingDetails = new int[]{0,0,0,20,15,10};
	
	public ToesToBar(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		// Unlike the string tables elsewhere, slots 0–2 here yield "0" rather than an empty
		// string.
		return String.valueOf(scalingDetails[forRounds]);
	}


}
