/*
 * Interval timer settings: prep, work and rest lengths, a round count and a total time.
 */
package com.beldato.fitness.wodbox.objects;

public class Tabata {
	
	public long prep;
	public long work;
	public long rest;
	public int rounds;
	public long totalTime;

}
