/*
 * Holds a box's name, contact details, map coordinates and feed address; the coordinates are boxed
 * Doubles, so they may be null.
 */
package com.beldato.fitness.wodbox.objects;

public class BoxMetaData {
	public String box_name;
	public String website;
	public String phone;
	public String street;
	public String city;
	public Double longitude;
	public Double latitude;
	public String rss_url;
	
	public BoxMetaData(){}
	
	public String toString()
	{
		return box_name;
	}
	
}
