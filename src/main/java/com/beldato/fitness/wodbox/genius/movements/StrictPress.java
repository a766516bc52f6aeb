/*
 * Supplies per-round male weight, female weight and reps from parallel six-slot arrays; PushPress
 * and PushJerk inherit these tables unchanged.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class StrictPress extends WeightliftingMovement {
	
	private int[] maleWeights = new int[]{0,0,0,135,95,75};
	private int[] femaleWeights = new int[]{0,0,0,95,55,35};
	/**
	 * Round 3 gives 135 male, 95 female for 9 reps; round 5 gives 75/35 for 21.
	 */
	private int[] reps = new int[]{0,0,0,9,15,21};

	public StrictPress(){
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
