/*
 * Supplies per-round male weight, female weight and reps from three parallel six-slot arrays
 * indexed by one round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class Snatch extends WeightliftingMovement {
	
	private int[] maleWeights = new int[]{0,0,0,135,135,135};
	private int[] femaleWeights = new int[]{0,0,0,95,95,95};
	/**
	 * Loads stay 135 male and 95 female for rounds 3–5 while reps drop 13, 9, 5; slots 0–2 are 0.
	 */
	private int[] reps = new int[]{0,0,0,13,9,5};

	public Snatch(){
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
