/*
 * Metabolic movement whose scale strings pair a strike count with the implement, e.g. getScale(4)
 * returns "26 with 10lb sledge"; indices 0 to 2 give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class HammerStrikers extends Movement {
    private String[] scalingDetails = {"", "", "", "36 with 10lb sledge", "26 with 10lb sledge", "16 with 10lb sledge"};

    public HammerStrikers() {
        this.modality = ModalityName.Metabolic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
