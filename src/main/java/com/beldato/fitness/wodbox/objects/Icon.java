/*
 * An image address with its width and height.
 */
package com.beldato.fitness.wodbox.objects;

public class Icon {

    public Icon(){

    }

    public String url;
    public int width;
    public int height;
}
