/*
 * Metabolic movement returning a distance string per round index, shrinking from "2400m" at index
 * 3 to "800m" at 5; lower indices give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Bike extends Movement {
    private String[] scalingDetails = {"", "", "", "2400m", "1600m", "800m"};

    public Bike() {
        this.modality = ModalityName.Metabolic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
