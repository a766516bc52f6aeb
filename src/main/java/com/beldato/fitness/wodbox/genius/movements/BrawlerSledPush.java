/*
 * Weighted movement measured over a distance instead of reps, so getReps returns 0 for every round
 * and getDistance supplies the length. Weights and distance come from parallel tables read by
 * round index: round 3 yields 200 male and 150 female over "75ft". Indices 0 to 2 give 0 and an
 * empty string.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;
import com.beldato.fitness.wodbox.genius.WeightLiftingOverDistance;

public class BrawlerSledPush extends WeightLiftingOverDistance {
    private int[] maleWeights = {0, 0, 0, 200, 150, 100};
    private int[] femaleWeights = {0, 0, 0, 150, 100, 50};
    private String[] distance = {"", "", "", "75ft", "50ft", "100ft"};

    public BrawlerSledPush() {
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
