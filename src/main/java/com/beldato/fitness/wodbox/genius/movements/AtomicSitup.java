/*
 * Weightlifting movement backed by three parallel tables read with the same round index: male
 * weight, female weight and reps. For round 3 the getters return 35, 25 and 3, and indices 0 to 2
 * return 0 from all three; an index past 5 throws ArrayIndexOutOfBoundsException.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class AtomicSitup extends WeightliftingMovement {
    private int[] maleWeights = {0, 0 , 0, 35, 25, 15};
    private int[] femaleWeights = {0, 0, 0, 25, 15, 10};
    private int[] reps = {0, 0, 0, 3, 6, 9};

    public AtomicSitup() {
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
