/*
 * Weightlifting movement whose weights hold at 30 male and 20 female for indices 3 and 4, then
 * drop to 20 and 10 at index 5, while reps rise through 8, 10, 12. Indices 0 to 2 return 0 from
 * each getter.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class DumbellDeathMarch extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 30, 30, 20};
    private int[] femaleWeights = {0, 0, 0, 20, 20, 10};
    private int[] reps = {0, 0, 0, 8, 10, 12};

    public DumbellDeathMarch() {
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
