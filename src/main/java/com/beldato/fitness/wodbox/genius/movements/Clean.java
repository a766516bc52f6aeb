/*
 * Weightlifting movement whose load stays fixed at 135 male and 95 female for indices 3 to 5 while
 * only the reps vary: 20, 15, then 10. Indices 0 to 2 return 0. CleanAndJerk and HangClean inherit
 * these tables unchanged.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class Clean extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 135, 135, 135};
    private int[] femaleWeights = {0, 0, 0, 95, 95, 95};
    private int[] reps = {0, 0, 0, 20, 15, 10};

    public Clean() {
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
