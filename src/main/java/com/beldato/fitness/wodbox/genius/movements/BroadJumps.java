/*
 * Returns a distance per round index, "20m" at 3 down to "10m" at 5, and sets no modality of its
 * own.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class BroadJumps extends Movement {
    private String[] scalingDetails = {"", "", "", "20m", "15m", "10m"};

    @Override
    public String getScale(int forRounds) {
        return scalingDetails[forRounds];
    }
}
