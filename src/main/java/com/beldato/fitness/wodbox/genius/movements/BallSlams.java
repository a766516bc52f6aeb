/*
 * Weightlifting movement with parallel tables for male weight, female weight and reps, all read by
 * round index. Here both load and reps rise with the index: round 3 gives 20 male and 10 female
 * for 10 reps, and round 5 gives 50 and 20 for 15; indices 0 to 2 return 0.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class BallSlams extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 20, 30, 50};
    private int[] femaleWeights = {0, 0, 0, 10, 15, 20};
    private int[] reps = {0, 0, 0, 10, 12, 15};

    public BallSlams() {
        this.modality = ModalityName.Weightlifting;
    }

    @Override
    public int getMaleWeight(int forRound) {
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
