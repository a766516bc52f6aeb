/*
 * Opens the URL, runs a SAX parse with RssHandler and returns the feed the handler filled; the
 * stream is closed whether the parse succeeds or throws. RssHandler keeps a stack of open element
 * names and the text seen since the last element start. On each end tag it files that text by the
 * enclosing element: channel title, link and description go on the feed, and title, pubDate,
 * description and content:encoded go on the current item. Items are added as their end tags
 * arrive, so the feed keeps document order.
 */
package com.beldato.fitness.wodbox.rss_reader;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads an RSS 2.0 document into an RssFeed.
 */
public class RssReader {

	public static RssFeed read(URL url) throws SAXException, IOException {
		InputStream stream = url.openStream();
		try {
			RssHandler handler = new RssHandler();
			SAXParserFactory.newInstance().newSAXParser().parse(stream, handler);
			return handler.feed;
		} catch (ParserConfigurationException e) {
			// Parser setup failures are rethrown as SAXException, so callers handle a single parse
			// error type.
			throw new SAXException(e);
		} finally {
			stream.close();
		}
	}

	private static class RssHandler extends DefaultHandler {
		final RssFeed feed = new RssFeed();
		private final ArrayList<String> path = new ArrayList<String>();
		private final StringBuilder text = new StringBuilder();
		private RssItem item;

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) {
			// Matching uses qName throughout. The factory's default parser is not namespace-aware,
			// so qName keeps the prefix, which is how content:encoded is found.
			path.add(qName);
			// Reset at each start so a parent's text before a child is not carried into the
			// child's value.
			text.setLength(0);
			if (qName.equals("item"))
				item = new RssItem();
		}

		@Override
		public void characters(char[] ch, int start, int length) {
			// characters may be called several times for one text node, so the pieces are
			// appended.
			text.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) {
			path.remove(path.size() - 1);
			// After the pop, the top of the stack is the element enclosing this one. The stack is
			// empty at the root's end tag.
			String parent = path.isEmpty() ? "" : path.get(path.size() - 1);
			String value = text.toString().trim();
			text.setLength(0);

			if (qName.equals("item")) {
				feed.addRssItem(item);
				item = null;
			} else if (parent.equals("item") && item != null) {
				if (qName.equals("title"))
					item.title = value;
				else if (qName.equals("pubDate"))
					item.pubDate = parseDate(value);
				else if (qName.equals("description"))
					item.description = value;
				else if (qName.equals("content:encoded"))
					item.content = value;
			} else if (parent.equals("channel")) {
				if (qName.equals("title"))
					feed.setTitle(value);
				else if (qName.equals("link"))
					feed.setLink(value);
				else if (qName.equals("description"))
					feed.setDescription(value);
			}
		}

		private static Date parseDate(String value) {
			// Tries the date form with a weekday, then without one; returns null if neither
			// parses.
			String[] patterns = {"EEE, d MMM yyyy HH:mm:ss Z", "d MMM yyyy HH:mm:ss Z"};
			for (String pattern : patterns) {
				try {
					return new SimpleDateFormat(pattern, Locale.US).parse(value);
				} catch (ParseException e) {
					// try the next form
				}
			}
			return null;
		}
	}
}
