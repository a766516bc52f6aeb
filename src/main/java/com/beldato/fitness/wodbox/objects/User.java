/*
 * Holds only a username.
 */
package com.beldato.fitness.wodbox.objects;

public class User {

    public User(){

    }

	public String username;
	
}
