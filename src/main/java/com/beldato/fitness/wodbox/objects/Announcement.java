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

	/** One announcement per link, so a fetched list can be told from the saved one. */
	@Override
	public boolean equals(Object o) {
		return o instanceof Announcement && String.valueOf(detail_link).equals(((Announcement) o).detail_link);
	}

	@Override
	public int hashCode() {
		return String.valueOf(detail_link).hashCode();
	}
}
