/*
 * Movement with a weightlifting modality that still uses Movement's string getScale, packing reps
 * and load into one string such as "15 @ 1.5/1.0p" at index 4; indices 0 to 2 give "".
 */
package com.beldato.fitness.wodbox.genius.movements;

import com.beldato.fitness.wodbox.genius.ModalityName;

public class KettlebellSwing extends Movement {
    private String[] scalingDetails = {"", "", "", "9 @ 2/1.5p", "15 @ 1.5/1.0p", "21 @ 1.5/1.0p"};

    public KettlebellSwing() {
        this.modality = ModalityName.Weightlifting;
    }

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
