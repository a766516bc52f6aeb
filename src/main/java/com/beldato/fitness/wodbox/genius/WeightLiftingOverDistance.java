/*
 * Weightlifting movements loaded over a distance instead of counted in reps. getScale builds the
 * text from the subclass's distance and its male and female pound weights.
 */
package com.beldato.fitness.wodbox.genius;

public abstract class WeightLiftingOverDistance extends WeightliftingMovement {

	public abstract int getReps(int distanceNumber);

	public abstract int getMaleWeight(int distanceNumber);

	public abstract int getFemaleWeight(int distanceNumber);

	public abstract String getDistance(int distanceNumber);

	@Override
	public String getScale(int distanceNumber) {
		String distance = getDistance(distanceNumber);
		int maleWeight = getMaleWeight(distanceNumber);
		int femaleWeight = getFemaleWeight(distanceNumber);
		String scale = null;
		// With 135/95 lb and a distance of "50 ft", LB gives "135/95 for 50 ft" and KG gives
		// "60/40 for 50 ft". Reps are not part of the text.
		switch (Genius.weightUnit) {
		case LB:
			scale = (String.valueOf(maleWeight) + "/" + String.valueOf(femaleWeight) + " for " + distance);
			break;
		case KG:
			scale = (String.valueOf(ConvertlbTokg(maleWeight)) + "/"
					+ String.valueOf(ConvertlbTokg(femaleWeight)) + " for " + distance);
			break;
		}
		return scale;
	}

}
