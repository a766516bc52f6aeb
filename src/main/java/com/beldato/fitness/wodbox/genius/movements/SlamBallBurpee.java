/*
 * Supplies per-round male weight, female weight and reps from three parallel six-slot arrays
 * indexed by one round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class SlamBallBurpee extends WeightliftingMovement {
	
	private int[] maleWeights = new int[]{0,0,0,15,20,30};
	private int[] femaleWeights = new int[]{0,0,0,10,15,20};
	/**
	 * Loads and reps both rise: round 3 gives 15/10 for 10 reps, round 5 gives 30/20 for 15.
	 */
	private int[] reps = new int[]{0,0,0,10,12,15};

	public SlamBallBurpee(){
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
