package com.beldato.fitness.wodbox.objects;

/**
 * Plain holder for one announcement; fields are public and set directly.
 */
public class Announcement {

    public Announcement(){

    }

	public String date;
	public String message;	
	public String detail_link;
}
