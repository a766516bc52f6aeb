package com.beldato.fitness.wodbox.rss_reader;

import android.text.Html;

import java.util.Date;

/**
 * One entry of a feed. A row that stands for an ad instead of an entry has isNativeAd set.
 */
public class RssItem {

	public boolean isNativeAd = false;

	String title;
	Date pubDate;
	String description;
	String content;

	public String getTitle() {
		return title;
	}

	/** The publication date, or null when the entry has none that reads as an RFC 822 date. */
	public Date getPubDate() {
		return pubDate;
	}

	public String getDescription() {
		return description;
	}

	/** The full body (content:encoded), or null when the feed gives only a description. */
	public String getContent() {
		return content;
	}

	/** The text of an HTML fragment without its tags, entities decoded. */
	public String getTextOnly(String html) {
		if (html == null)
			return "";
		return Html.fromHtml(html).toString().trim();
	}
}
