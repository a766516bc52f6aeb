/*
 * Metabolic movement returning a distance string per round index, e.g. getScale(3) gives "400m";
 * indices 0 to 2 give an empty string.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class BackwardRun extends Movement {
    private String[] scalingDetails = {"", "", "", "400m", "300m", "100m"};

    public BackwardRun() {
        this.modality = ModalityName.Metabolic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
