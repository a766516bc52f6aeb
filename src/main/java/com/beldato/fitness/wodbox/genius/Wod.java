/*
 * A generated workout with public settings and at most one movement per modality, kept in
 * insertion order.
 */
package com.beldato.fitness.wodbox.genius;

import com.beldato.fitness.wodbox.genius.movements.Movement;

import java.util.LinkedHashMap;

public class Wod {
	public String details;
	public int rounds = 5;
	public int time = 10;
	public double scale;
	public LinkedHashMap<ModalityName, Movement> movements = new LinkedHashMap<ModalityName, Movement>();

    public boolean doesNotContain(MovementName movementName) {
        return !contains(movementName);
    }

    public boolean contains(MovementName movementName) {
        for(Movement m : movements.values()) {
            // Matches when the movement's simple class name equals the constant's name, so a
            // Pullups instance matches MovementName.Pullups.
            if (m.getClass().getSimpleName().equals(movementName.toString())) {
                return true;
            }
        }
        return false;
    }
}
