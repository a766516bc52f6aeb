/*
 * Metabolic movement whose getScale returns a rep string by round index: "50", "30", "20" for 3 to
 * 5, and "" below that.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class DoubleUnders extends Movement {
    private final String[] scalingDetails = {"", "", "", "50", "30", "20"};

    public DoubleUnders() {
        this.modality = ModalityName.Metabolic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
