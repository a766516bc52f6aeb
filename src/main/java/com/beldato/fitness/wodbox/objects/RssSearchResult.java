/*
 * One feed search hit: its url, title, content snippet and link.
 */
package com.beldato.fitness.wodbox.objects;

public class RssSearchResult {

    public String url;
    public String title;
    public String contentSnippet;
    public String link;


}
