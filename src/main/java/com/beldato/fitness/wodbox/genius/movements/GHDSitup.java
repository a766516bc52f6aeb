/*
 * Inherits BackExtension unchanged: the gymnastic modality, and getScale(3) returns "20" as text.
 */
package com.beldato.fitness.wodbox.genius.movements;

public class GHDSitup extends BackExtension {
}
