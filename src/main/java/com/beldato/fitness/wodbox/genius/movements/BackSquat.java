/*
 * Weightlifting movement with parallel per-round tables in which both weight and reps fall as the
 * index rises. getMaleWeight(3) is 185 with getReps(3) at 13, while index 5 gives 115 for 5 reps;
 * indices 0 to 2 return 0 from every getter.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class BackSquat extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 185, 155, 115};
    private int[] femaleWeights = {0, 0, 0, 135, 115, 95};
    private int[] reps = {0, 0, 0, 13, 9, 5};

    public BackSquat() {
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
