/*
 * Weightlifting movement with parallel per-round tables in which weight falls as reps rise. Index
 * 3 gives 205 male and 135 female for 9 reps, and index 5 gives 155 and 105 for 21. Indices 0 to 2
 * return 0 from each getter, and an index past 5 throws.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class Deadlift extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 205, 185, 155};
    private int[] femaleWeights = {0, 0, 0, 135, 125, 105};
    private int[] reps = {0, 0, 0, 9, 15, 21};

    public Deadlift() {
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
