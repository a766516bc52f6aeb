/*
 * One timed round with its raw time and split, their formatted text and a split speed of SAME,
 * FASTER or SLOWER; it prints as "round time (split)".
 */
package com.beldato.fitness.wodbox.objects;

public class TimerRound {
	
	public long time;
	public String round;
	public long split;
	/**
	 * Both formatted fields start as "0", so toString has text to print before any formatting has
	 * run.
	 */
	public String formattedTime ="0";
	public String formattedSplit ="0";
	public enum speed{SAME, FASTER, SLOWER};
	public speed splitSpeed = speed.SAME;
	
	
	public TimerRound(){
		
	}
	public String toString() {
		return this.round  + " "+  this.formattedTime + " ("+ this.formattedSplit  + ")";
	}


}
