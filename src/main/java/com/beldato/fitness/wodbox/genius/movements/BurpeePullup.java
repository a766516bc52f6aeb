/*
 * Reuses every Burpee behaviour as is: the same gymnastic modality, and getScale(5) gives "10".
 */
package com.beldato.fitness.wodbox.genius.movements;

public class BurpeePullup extends Burpee {
}
