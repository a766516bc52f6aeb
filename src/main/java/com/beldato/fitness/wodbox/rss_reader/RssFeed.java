package com.beldato.fitness.wodbox.rss_reader;

import java.util.ArrayList;

/**
 * An RSS channel: its title, link and description, its items in document order, and the address
 * it was read from (feedUrl, set by whoever saves the feed).
 */
public class RssFeed {

	private String title;
	private String link;
	private String description;
	private String feedUrl;
	private ArrayList<RssItem> rssItems = new ArrayList<RssItem>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFeedUrl() {
		return feedUrl;
	}

	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}

	public ArrayList<RssItem> getRssItems() {
		return rssItems;
	}

	void addRssItem(RssItem item) {
		rssItems.add(item);
	}
}
