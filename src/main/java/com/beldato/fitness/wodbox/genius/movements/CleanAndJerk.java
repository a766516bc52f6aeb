/*
 * Inherits all of Clean's behaviour, so getMaleWeight(4) returns 135 and getReps(4) returns 15.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class CleanAndJerk extends Clean {
}
