/*
 * Adds nothing to Pushups, so its scale and modality both come from that class.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class HandReleasePushups extends Pushups {
}
