/*
 * Gymnastic movement mapping a round index to a rep string, "30" at index 3 falling by ten to "10"
 * at 5; indices 0 to 2 give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class BurpeeSmurfJacks extends Movement {
    private String[] scalingDetails = {"", "", "", "30", "20", "10"};

    public BurpeeSmurfJacks() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
