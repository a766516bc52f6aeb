/*
 * A favorite workout that prints as its name; being Serializable, it can go through Java
 * serialization.
 */
package com.beldato.fitness.wodbox.objects;

import java.io.Serializable;

public class FavoriteWOD implements Serializable{
	public String name;
	public Integer id;
	public String details;
	public String created_at;
	
	public FavoriteWOD(){}
	
	public String toString()
	{
		return name;
	}
}
