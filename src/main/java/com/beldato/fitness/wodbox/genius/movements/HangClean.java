/*
 * Inherits every Clean table, so getFemaleWeight(5) returns 95 and getReps(5) returns 10.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class HangClean extends Clean {

}
