/*
 * Weightlifting movement whose male and female weight tables hold identical values, so both
 * getters return the same number for a round, e.g. 37 at index 4 with 13 reps. Weight rises while
 * reps fall as the index goes from 3 to 5; indices 0 to 2 return 0.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class BulgarianBagSquatHops extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 26, 37, 50};
    private int[] femaleWeights = {0, 0, 0, 26, 37, 50};
    private int[] reps = {0, 0, 0, 18, 13, 8};

    public BulgarianBagSquatHops() {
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
