package com.torlevex.indiannewspaper.db.model;

/**
 * Plain holder of one item read from an RSS document; the pubdate is kept as the raw RSS text.
 */
public class RSSItem {
	String _title;
	String _link;
	String _description;
	String _pubdate;

	/**
	 * Values are stored as given; RSSParser passes trimmed text and "" for missing elements.
	 */
	public RSSItem(String title, String link, String description, String pubdate) {
		_title = title;
		_link = link;
		_description = description;
		_pubdate = pubdate;
	}

	// getting title
	public String getTitle() {
		return this._title;
	}

	// getting link
	public String getLink() {
		return this._link;
	}

	// getting description
	public String getDescription() {
		return this._description;
	}

	// getting pubdate
	public String getPubdate() {
		return this._pubdate;
	}
}
