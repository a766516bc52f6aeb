/*
 * Gymnastic movement mapping a round index to a rep string: "21", "15", "9" for indices 3 to 5,
 * and "" below.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class HandstandPushup extends Movement {
    private String[] scalingDetails = {"", "", "", "21", "15", "9"};

    public HandstandPushup() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
