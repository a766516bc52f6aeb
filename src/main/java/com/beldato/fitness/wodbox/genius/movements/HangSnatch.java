/*
 * Adds nothing to Snatch; its weights, reps and modality all come from that class.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class HangSnatch extends Snatch {
}
