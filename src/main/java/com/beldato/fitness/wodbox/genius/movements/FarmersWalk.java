/*
 * Weighted carry measured by distance rather than reps, so getReps returns 0 for every round and
 * getDistance supplies the per-round length. Round 3 yields 125 male and 75 female over "150ft",
 * and round 5 yields 75 and 35 over "100ft". Indices 0 to 2 give 0 and an empty string.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightLiftingOverDistance;

public class FarmersWalk extends WeightLiftingOverDistance {
    private int[] maleWeights = {0, 0, 0, 125, 95, 75};
    private int[] femaleWeights = {0, 0, 0, 75, 55, 35};
    private String[] distance = {"", "", "", "150ft", "125ft", "100ft"};

    public FarmersWalk() {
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
    public String getDistance(int forRounds) {
        return distance[forRounds];
    }

    @Override
    public int getReps(int forRound) {
        return 0;
    }
}
