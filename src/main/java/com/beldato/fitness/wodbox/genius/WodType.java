/*
 * Three workout formats, held as the constants ForTime, AMRAP and Tabata.
 */
package com.beldato.fitness.wodbox.genius;

public enum WodType {
	ForTime,
	AMRAP,
	Tabata
}
