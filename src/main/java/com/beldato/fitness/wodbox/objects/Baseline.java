/*
 * Holds one workout's record score and date, and prints both as a summary line.
 */
package com.beldato.fitness.wodbox.objects;

public class Baseline {
	
	public String workout;
	public String score;
	public String date;
	
	public Baseline (){		
	}
	
	public String toString() {
		return "Record: " + score + "   Date:  " + date;
	}
	
}
