/*
 * Returns a round's ascent text, tagged Gymnastic; ascents drop from three at round 3 to one at
 * round 5.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class RopeClimb extends Movement {
	
	/**
	 * Slots 0–2 are empty strings.
	 */
	private String[] scalingDetails = new String[]{"","","","15' 3 ascents","15' 2 ascents","15' 1 ascent"};
	
	public RopeClimb(){
		super();
		modality = ModalityName.Gymnastic;
	}

	@Override
	public String getScale(int forRounds) {
		return scalingDetails[forRounds];
	}

}
