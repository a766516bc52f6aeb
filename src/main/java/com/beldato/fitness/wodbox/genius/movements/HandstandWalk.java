/*
 * Gymnastic movement returning a distance string per round index, from "15m" at 3 down to "5m" at
 * 5; indices 0 to 2 give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class HandstandWalk extends Movement {
    private String[] scalingDetails = {"", "", "", "15m", "10m", "5m"};

    public HandstandWalk() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
