/*
 * Gymnastic movement whose scale strings combine a rep count with two box heights, e.g.
 * getScale(3) returns 21 @ 24"/18"; indices 0 to 2 return empty strings.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class BoxJumps extends Movement {
    private String[] scalingDetails = {"", "", "", "21 @ 24\"/18\"", "15 @ 24\"/18\"", "15 @ 24\"/18\""};

    public BoxJumps() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
