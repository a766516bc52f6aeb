package com.beldato.fitness.wodbox.genius;

import com.beldato.fitness.wodbox.genius.movements.Movement;

import java.util.HashMap;

public abstract class WeightliftingMovement extends Movement {

	public abstract int getReps(int roundNumber);

	public abstract int getMaleWeight(int roundNumber);

	public abstract int getFemaleWeight(int roundNumber);

	/**
	 * A fixed table of rounded plate weights, not a formula. A new map is built on each call.
	 */
	private static HashMap<Integer, Integer> MaplbTokg() {

		HashMap<Integer, Integer> LBKGMap = new HashMap<Integer, Integer>();

		LBKGMap.put(205, 90);
		LBKGMap.put(200, 90);
		LBKGMap.put(185, 80);
		LBKGMap.put(155, 70);
		LBKGMap.put(150, 70);
		LBKGMap.put(135, 60);
		LBKGMap.put(125, 55);
		LBKGMap.put(115, 50);
		LBKGMap.put(105, 45);
		LBKGMap.put(100, 45);
		LBKGMap.put(95, 40);
		LBKGMap.put(80, 36);
		LBKGMap.put(75, 32);
		LBKGMap.put(70, 32);
		LBKGMap.put(55, 24);
		LBKGMap.put(54, 24);
		LBKGMap.put(53, 24);
		LBKGMap.put(50, 23);
		LBKGMap.put(45, 20);
		LBKGMap.put(44, 20);
		LBKGMap.put(40, 18);
		LBKGMap.put(37, 17);
		LBKGMap.put(35, 15);
		LBKGMap.put(30, 14);
		LBKGMap.put(26, 11);
		LBKGMap.put(25, 11);
		LBKGMap.put(20, 9);
		LBKGMap.put(15, 7);
		LBKGMap.put(10, 5);

		return LBKGMap;
	}

	/**
	 * With 10 reps at 95/65 lb, this gives "10 @ 95/65" in LB and "10 @ 40/30" in KG, where 65,
	 * not in the table, is divided by 2.2 and rounded.
	 */
	@Override
	public String getScale(int roundNumber) {
		int reps = getReps(roundNumber);
		int maleWeight = getMaleWeight(roundNumber);
		int femaleWeight = getFemaleWeight(roundNumber);
		String scale = null;
		switch (Genius.weightUnit) {
		case LB:
			scale = (String.valueOf(reps) + " @ " + String.valueOf(maleWeight) + "/" + String.valueOf(femaleWeight));
			break;
		case KG:
			scale = (reps + " @ " + String.valueOf(ConvertlbTokg(maleWeight)) + "/"
					+ String.valueOf(ConvertlbTokg(femaleWeight)));
			break;
		}
		return scale;
	}

	/**
	 * For a value not in the table, get returns null and unboxing throws. The exception is caught
	 * and the pound value is divided by 2.2 and rounded, so 135 gives 60 and 65 gives 30.
	 */
	public static int ConvertlbTokg(int lbs) {
		try {
			lbs = MaplbTokg().get(lbs);
			return lbs;
		} catch (Exception ex) {
			ex.getMessage();
		}
		return (int) Math.round(lbs / 2.2);
	}

}
