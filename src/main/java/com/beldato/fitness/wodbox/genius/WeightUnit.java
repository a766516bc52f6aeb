/*
 * Chooses whether getScale prints pounds unchanged or converts them to kilograms.
 */
package com.beldato.fitness.wodbox.genius;

public enum WeightUnit {
	LB,
	KG
}
