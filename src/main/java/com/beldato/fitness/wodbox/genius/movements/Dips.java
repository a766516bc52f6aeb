/*
 * Gymnastic movement returning reps as text per round index, "21", "15", "9" for indices 3 to 5;
 * the table reference is final.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Dips extends Movement {
    private final String[] scalingDetails = {"", "", "", "21", "15", "9"};

    public Dips() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
