/*
 * Gymnastic movement whose getScale looks up a rep count by round index and returns it as text,
 * e.g. getScale(3) gives "30".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class AirSquat extends Movement {
    private int[] scalingDetails = {0, 0, 0, 30, 25, 20};

    public AirSquat() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return String.valueOf(scalingDetails[forRounds]);
    }
}
