/*
 * Supplies per-round male weight, female weight and reps from three parallel six-slot arrays
 * indexed by one round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class SandBagCleans extends WeightliftingMovement {
	
	private int[] maleWeights = new int[]{0,0,0,20,40,80};
	private int[] femaleWeights = new int[]{0,0,0,10,20,40};
	/**
	 * Loads rise as reps fall: round 5 gives 80 male, 40 female, 10 reps; slots 0–2 are 0.
	 */
	private int[] reps = new int[]{0,0,0,20,15,10};

	public SandBagCleans(){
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
