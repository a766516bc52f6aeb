/*
 * Generates a random workout by picking one movement per modality from those the athlete's
 * equipment allows. It then sets a random round count and AMRAP time, shuffles the movements and
 * writes a text description. getWod drives this sequence and must call programWodFor first,
 * because that step creates the Wod the later steps fill in. The weight unit is a static field
 * shared by every instance.
 */
package com.beldato.fitness.wodbox.genius;

import com.beldato.fitness.wodbox.genius.movements.Movement;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

public class Genius {

	protected Wod wod;
	private DecimalFormat df = new DecimalFormat("#%");

    public static WeightUnit weightUnit = WeightUnit.LB;



    /**
     * The unit is static, so setting it here changes it for all instances.
     */
    public Genius(WeightUnit unit)
	{
        weightUnit = unit;
	}
	public Genius()
	{
	}


    public Wod getWod(WeaponName[] toolsTheAthleteHas){
        MovementList permissableMovements  = new MovementList(toolsTheAthleteHas);
        programWodFor(permissableMovements);

		setRounds();
		setTimeForAMRAP();
		shuffleModalities();
        setDetails();
		return this.wod;
	}


    /**
     * Sets the WOD details text
     */
    private void setDetails()
    {
        Random MeasureType = new Random();
        // Yields 1 or 2, so each format is equally likely; the movement scales use wod.rounds in
        // both cases.
        int Pick = MeasureType.nextInt(2) + 1; //Pick a random number
        if (Pick == 1)
            wod.details = wod.rounds + " rounds for time of\r\n";
        else
            wod.details = "AMRAP in " + wod.time + " minutes\r\n";

        for (Movement m : wod.movements.values())
        {
            wod.details += m.getClass().getSimpleName() + " " + m.getScale(wod.rounds);
            wod.details += "\r\n";
        }
        // Removes the line break left after the last movement.
        wod.details = wod.details.trim();
    }

	protected void shuffleModalities () {
		ArrayList<Movement> movements = new ArrayList<Movement>();
		for(Movement m: wod.movements.values()){
			movements.add(m);
		}
		wod.movements.clear();
		Collections.shuffle(movements);
		for(Movement m: movements){
			wod.movements.put(m.modality, m);
		}
	}

	protected void setTimeForAMRAP () {
		Random roundsSetter = new Random();
		// intervals and time each range from 3 to 5, so the product is 9 to 25 minutes; for
		// example, 4 and 3 give 12.
		int intervals = roundsSetter.nextInt(3) + 3;
		int time = roundsSetter.nextInt(3) + 3;
		time *= intervals;
		wod.time = time;
	}

	protected void setRounds() {
		Random roundsSetter = new Random();
		int times = roundsSetter.nextInt(3) + 3;
		wod.rounds = times;
	}

	protected void programWodFor(MovementList m){
		wod = new Wod();
		wod.movements.put(ModalityName.Gymnastic, m.findRandom(ModalityName.Gymnastic));
		wod.movements.put(ModalityName.Metabolic, m.findRandom(ModalityName.Metabolic));
		try {
			// If findRandom throws IndexOutOfBoundsException, the Wod keeps only its gymnastic and
			// metabolic entries.
			wod.movements.put(ModalityName.Weightlifting, m.findRandom(ModalityName.Weightlifting));
		} catch (IndexOutOfBoundsException e) {}
	}
	
	public static String[] getAllowableWeapons () {
		String[] weaponValues = new String[WeaponName.values().length];
		for (int i = 0; i < WeaponName.values().length; i++) {
			weaponValues[i] = WeaponName.values()[i].toString();
		}
		return weaponValues;
	}
	
	public static String[] getAllowableModalities () {
		String[] modalities = new String[ModalityName.values().length];
		for (int i = 0; i < ModalityName.values().length; i++) {
			modalities[i] = ModalityName.values()[i].toString();
		}
		return modalities;
	}
}
