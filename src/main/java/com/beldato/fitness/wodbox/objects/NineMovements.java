/*
 * A named movement with a summary, details and a youtube reference.
 */
package com.beldato.fitness.wodbox.objects;

public class NineMovements {
	
	public String name;
	public String summary;
	public String details;
	public String youtube;

}
