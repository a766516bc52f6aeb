/*
 * Gymnastic movement whose getScale converts a rep count from an int table to text, so getScale(4)
 * returns "15" and indices 0 to 2 return "0" rather than an empty string.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class BackExtension extends Movement {
    private int[] scalingDetails = {0, 0, 0, 20, 15, 10};

    public BackExtension() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return String.valueOf(scalingDetails[forRounds]);
    }
}
