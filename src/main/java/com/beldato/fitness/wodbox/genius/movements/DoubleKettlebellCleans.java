/*
 * Weightlifting movement with parallel male, female and rep tables read by round index. Weight
 * drops while reps climb: index 3 gives 53 male and 44 female for 6 reps, and index 5 gives 35 and
 * 26 for 12. Indices 0 to 2 return 0.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class DoubleKettlebellCleans extends WeightliftingMovement {
    private int[] maleWeights = {0, 0, 0, 53, 44, 35};
    private int[] femaleWeights = {0, 0, 0, 44, 35, 26};
    private int[] reps = {0, 0, 0, 6, 9, 12};

    public DoubleKettlebellCleans() {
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
