/*
 * Weightlifting movement with parallel round-indexed tables. Male and female weights match at
 * indices 3 and 4 (45, then 35) and differ only at 5, where they are 25 and 15. Reps rise through
 * 9, 15, 21, and indices 0 to 2 return 0.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class DumbellSplitClean extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 45, 35, 25};
    private int[] femaleWeights = {0, 0, 0, 45, 35, 15};
    private int[] reps = {0, 0, 0, 9, 15, 21};

    public DumbellSplitClean() {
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
