/*
 * Supplies per-round male weight, female weight and reps from three parallel six-slot arrays
 * indexed by one round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class TurkishGetUp extends WeightliftingMovement {
	
	private int[] maleWeights = new int[]{0,0,0,53,44,35};
	private int[] femaleWeights = new int[]{0,0,0,44,35,26};
	/**
	 * Round 3 gives 53 male, 44 female, 9 reps, falling to 35/26 for 3 at round 5.
	 */
	private int[] reps = new int[]{0,0,0,9,6,3};

	public TurkishGetUp(){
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
