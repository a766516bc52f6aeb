/*
 * Holds one saved baseline score with its date, sets, reps, type and measure codes and server id,
 * and prints as the baseline name.
 */
package com.beldato.fitness.wodbox.objects;

public class BaselineRecord {
	
	public String baselineDate; 
	public int Id;
	public String baselineName;
	public double baselineScore;
	public int baselineMeasure;
	public int baselineType;
	public int baselineSets;
	public int baselineReps;
	public String baselineServerId;
	
	public BaselineRecord(){
		
	}

	public String toString() {
		return baselineName;
	}

}
