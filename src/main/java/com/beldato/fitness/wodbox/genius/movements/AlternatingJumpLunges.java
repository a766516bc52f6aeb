/*
 * Gymnastic movement mapping a round index to a rep string; indices 0 to 2 give an empty string,
 * and 3 to 5 give "12", "10", "8".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class AlternatingJumpLunges extends Movement {
    private String[] scalingDetails = {"", "", "", "12", "10", "8"};

    public AlternatingJumpLunges() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
