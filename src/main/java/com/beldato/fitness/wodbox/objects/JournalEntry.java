/*
 * A logged workout with its date, details, results, star rating, pr and rx flags, score fields and
 * an optional photo Bitmap. The full constructor sets everything except the photo, score fields
 * and server id, which keep their defaults.
 */
package com.beldato.fitness.wodbox.objects;

import android.graphics.Bitmap;

public class JournalEntry {
	
	
	public Bitmap photo;
	
	
	public String host_box_name;
	public String log_date;
	public String wod_details; 
	public String results;
	public int stars;
	/**
	 * These defaults, pr false and rx true, hold only for the no-argument constructor, because the
	 * full constructor always overwrites both.
	 */
	public Boolean pr = false;
	public Boolean rx = true;
	public int id;
	public int journalMeasureScore;
	public double journalScore;
	public String journalServerId;
	
	
	public JournalEntry(){
		
	}
	public JournalEntry(String logDate, String wodDetails, String Results, Boolean Pr, Boolean Rx, int Id, int Stars, String hostBoxName){
		
		this.log_date = logDate;
		this.wod_details = wodDetails;
		this.results = Results;
		this.pr = Pr;
		this.rx = Rx;
		this.id = Id;
		this.stars = Stars;
		this.host_box_name = hostBoxName;
		
	}

}
