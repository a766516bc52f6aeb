/*
 * A workout of the day with its name, details, host box, ids, timestamps, type and measure codes,
 * tag and comment address; it is Serializable and prints as its name.
 */
package com.beldato.fitness.wodbox.objects;

import java.io.Serializable;

public class WOD implements Serializable{
	
	public Integer id;
	public String name;
	public String details;
	public String host_box_name;
	public Integer db_id;
	public int host_box_logo;
	public String created_at;
    public String updated_at;
    public String date;
    public int type;
    public int measure;
    public String tag;
    public String host_box_comment_uri;
    /**
     * This starts false for both constructors, so a WOD counts as a native ad only when a caller
     * sets the flag.
     */
    public Boolean isNativeAd = false;

    public WOD(){

    }

    /**
     * Only name and details are set; the boxed ids stay null and the ints stay 0.
     */
    public WOD(String Name, String Details){
        this.name = Name;
        this.details = Details;
    }


	public String toString() {
		return name;
	}


}
