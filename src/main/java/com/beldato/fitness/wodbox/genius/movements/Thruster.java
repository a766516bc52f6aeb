/*
 * Supplies per-round male weight, female weight and reps from three parallel six-slot arrays
 * indexed by one round number.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class Thruster extends WeightliftingMovement {
	private int[] maleWeights = new int[]{0,0,0,135,115,95};
	private int[] femaleWeights = new int[]{0,0,0,115,95,75};
	/**
	 * Round 3 gives 135/115 for 13 reps, round 5 gives 95/75 for 5; slots 0–2 are 0.
	 */
	private int[] reps = new int[]{0,0,0,13,9,5};

	public Thruster(){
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
