/*
 * Gymnastic movement mapping a round index to a rep string that rises, from "20" at 3 to "30" at
 * 5; lower indices give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class ElevatedPushups extends Movement {
    private String[] scalingDetails = {"", "", "", "20", "24", "30"};

    public ElevatedPushups() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
