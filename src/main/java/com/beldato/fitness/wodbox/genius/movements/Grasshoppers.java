/*
 * Gymnastic movement whose rep strings rise with the round index, from "10" at 3 to "30" at 5;
 * indices 0 to 2 give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Grasshoppers extends Movement {
    private String[] scalingDetails = {"", "", "", "10", "20", "30"};

    public Grasshoppers() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
