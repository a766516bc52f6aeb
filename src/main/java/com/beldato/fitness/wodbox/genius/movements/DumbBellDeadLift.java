/*
 * Weightlifting movement with parallel per-round tables for male weight, female weight and reps.
 * Weights drop and reps rise with the index: at index 3 getMaleWeight is 75 and getFemaleWeight is
 * 50 for 9 reps, falling to 35 and 10 for 21 reps at index 5.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class DumbBellDeadLift extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 75, 45, 35};
    private int[] femaleWeights = {0, 0, 0, 50, 25, 10};
    private int[] reps = {0, 0, 0, 9, 15, 21};

    public DumbBellDeadLift() {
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
