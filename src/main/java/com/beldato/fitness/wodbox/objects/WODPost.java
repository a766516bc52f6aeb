/*
 * Fields for posting a comment on a box's WOD: the box, the details, the comment address, the
 * comment text, the poster's name, the date and the email.
 */
package com.beldato.fitness.wodbox.objects;

public class WODPost {
	
	public String host_box_name;
	public String wod_details; 
	public String host_box_comment_uri;
	public String comments;
	public String name;
	public String date;
	public String email;
	
	
	
	
	public WODPost(){
		
	}
}
