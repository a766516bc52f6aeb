/*
 * The three workout modality kinds used to key a Wod's movements.
 */
package com.beldato.fitness.wodbox.genius;

public enum ModalityName {
	Metabolic,
	Gymnastic,
	Weightlifting
}
