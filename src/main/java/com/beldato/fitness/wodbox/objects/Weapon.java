/*
 * A named item with a Drawable image and a hasWeapon flag; the constructor takes a boxed Boolean
 * and unboxes it into the primitive field.
 */
package com.beldato.fitness.wodbox.objects;

import android.graphics.drawable.Drawable;

public class Weapon {
	public String name;
	public Drawable img;
	public boolean hasWeapon;	
	
	
	public Weapon(String Name, Drawable Img, Boolean HasWeapon){
		this.name = Name;
		this.img = Img;
		this.hasWeapon = HasWeapon;		
	}
	
	public Weapon(){
		
		
	}

}
