/*
 * Weightlifting movement whose reps stay at 10 for indices 3 to 5 while the weights fall: 185/135,
 * then 135/95, then 95/75 (male/female). The scalingDetails strings state the same reps and
 * weights as text, e.g. "10 @ 135/95" for index 4. Indices 0 to 2 return 0.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightliftingMovement;

public class FrontSquat extends WeightliftingMovement {
    private String[] scalingDetails = {"", "", "", "10 @ 185/135", "10 @ 135/95", "10 @ 95/75"};
    private int[] maleWeights = {0, 0, 0, 185, 135, 95};
    private int[] femaleWeights = {0, 0, 0, 135, 95, 75};
    private int[] reps = {0, 0, 0, 10, 10, 10};

    public FrontSquat() {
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
