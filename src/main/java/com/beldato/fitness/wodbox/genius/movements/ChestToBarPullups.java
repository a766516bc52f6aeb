/*
 * Gymnastic movement whose getScale returns reps by round index: "18", "15", "12" for 3 to 5, and
 * an empty string below 3.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class ChestToBarPullups extends Movement {
    private String[] scalingDetails = {"", "", "", "18", "15", "12"};

    public ChestToBarPullups() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
