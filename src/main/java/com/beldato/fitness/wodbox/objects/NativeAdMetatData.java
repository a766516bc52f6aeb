/*
 * The fields of one native ad: an Icon, title, landing address, description, rating and cta text.
 */
package com.beldato.fitness.wodbox.objects;

public class NativeAdMetatData {

    public NativeAdMetatData(){}

    public Icon icon;
    public String title;
    public String landing_url;
    public String description;
    public String rating;
    public String cta;

}
