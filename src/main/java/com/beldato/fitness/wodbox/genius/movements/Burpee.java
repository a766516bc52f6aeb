/*
 * Gymnastic movement mapping a round index to a rep string, "20", "15", "10" for 3 to 5, inherited
 * unchanged by BurpeeBroadJump and BurpeePullup.
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class Burpee extends Movement {
    private String[] scalingDetails = {"", "", "", "20", "15", "10"};

    public Burpee() {
        this.modality = ModalityName.Gymnastic;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
