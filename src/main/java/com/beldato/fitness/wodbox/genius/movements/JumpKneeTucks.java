/*
 * Metabolic movement whose getScale returns reps by round index: "20", "15", "10" for 3 to 5, and
 * an empty string below 3.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class JumpKneeTucks extends Movement {
    private String[] scalingDetails = {"", "", "", "20", "15", "10"};

    public JumpKneeTucks() {
        this.modality = ModalityName.Metabolic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
