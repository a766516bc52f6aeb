/*
 * Lists the five score kinds; each value equals its declaration position, which
 * BaselineFormatter's values() index lookup relies on.
 */
package com.beldato.fitness.wodbox.baselines;

public enum BaselineMeasureTypes {
    DISTANCE(0),
    HEIGHT(1),
    REPS(2),
    WEIGHT(3),
    TIME(4);

    private int value;

    BaselineMeasureTypes(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
