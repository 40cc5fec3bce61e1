package com.torlevex.indiannewspaper.db;

import com.torlevex.indiannewspaper.db.model.RSSItem;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads an RSS document over HTTP(S) and returns its items; any network or parse error is thrown
 * to the caller.
 */
public class RSSParser {

	public ArrayList<RSSItem> getRSSFeedItems(String rsslink, String replacePattern) throws Exception {
		ArrayList<RSSItem> items = new ArrayList<RSSItem>();
		InputStream in = new URL(rsslink).openStream();
		NodeList nodes;
		try {
			nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
					.getElementsByTagName("item");
		} finally {
			// The stream is closed once parsing ends; the parsed document stays in memory for the
			// loop below.
			in.close();
		}
		for (int i = 0; i < nodes.getLength(); i++) {
			Element item = (Element) nodes.item(i);
			String description = getValue(item, "description");
			// The replace pattern is a regular expression whose matches are cut from the description
			if (replacePattern != null && replacePattern.length() > 0) {
				// An invalid pattern throws PatternSyntaxException to the caller; for example
				// "<img[^>]*>" removes every img tag.
				description = description.replaceAll(replacePattern, "");
			}
			items.add(new RSSItem(getValue(item, "title"), getValue(item, "link"), description,
					getValue(item, "pubDate")));
		}
		return items;
	}

	// Text of the item's first child element with that name, or an empty string
	private String getValue(Element item, String name) {
		NodeList nodes = item.getElementsByTagName(name);
		// A missing element gives "" rather than null, so every field of the built RSSItem is
		// non-null.
		return nodes.getLength() > 0 ? nodes.item(0).getTextContent().trim() : "";
	}
}
