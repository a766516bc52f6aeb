/*
 * Supplies per-round male weight, female weight and rep counts by indexing three parallel six-slot
 * arrays with the same round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class KettlebellTaters extends WeightliftingMovement {
	/**
	 * Slots 0–2 hold 0; round 4 gives 54 male, 35 female, 15 reps.
	 */
	private int[] maleWeights = new int[]{0,0,0,70,54,35};
	private int[] femaleWeights = new int[]{0,0,0,54,35,25};
	private int[] reps = new int[]{0,0,0,9,15,21};

	public KettlebellTaters(){
		super();
		modality = ModalityName.Weightlifting;
	}

	@Override
	public int getMaleWeight(int forRound){
		return maleWeights[forRound];
	}

	@Override
	public int getFemaleWeight(int forRound) {
		return femaleWeights[forRound];
	}

	@Override
	public int getReps(int forRound) {
		return reps[forRound];
	}
}
