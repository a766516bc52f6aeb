/*
 * Inherits Burpee's gymnastic modality and rep table unchanged, so getScale(3) returns "20".
 */
package com.beldato.fitness.wodbox.genius.movements;

public class BurpeeBroadJump extends Burpee {
}
