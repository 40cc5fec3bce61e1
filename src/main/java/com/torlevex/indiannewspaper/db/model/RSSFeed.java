package com.torlevex.indiannewspaper.db.model;

/**
 * Plain holder of one feed row; every field may be null, as the empty constructor leaves them all
 * unset.
 */
public class RSSFeed {
	// RSS Feed Table Columns name
	Integer _id;
	/**
	 * Set only through the full constructor; no setter or getter exists for it.
	 */
	Integer _website_id;
	String _title; // Feed name
	String _link;
	/**
	 * Kept apart from _link, which holds the plain site link.
	 */
	String _rss_link;
	String _replace_pattern;

	// constructor
	public RSSFeed() {
	}
	
	// constructor
		public RSSFeed(Integer id, Integer website_id, String title, String link,
				String rss_link, String replace_pattern) {
			_id = id;
			_website_id = website_id;
			_title = title;
			_link = link;
			_rss_link = rss_link;
			_replace_pattern = replace_pattern;
		}

	// setting id
	public void setId(Integer id) {
		this._id = id;
	}

	// setting title
	public void setTitle(String title) {
		this._title = title;
	}

	// setting link
	public void setLink(String link) {
		this._link = link;
	}

	// setting rsslink
	public void setRSSLink(String rsslink) {
		this._rss_link = rsslink;
	}

	// setting replace_pattern
	public void setReplacePattern(String replace_pattern) {
		this._replace_pattern = replace_pattern;
	}

	// getting ID
	public Integer getId() {
		return this._id;
	}

	// getting name
	public String getTitle() {
		return this._title;
	}

	// getting link
	public String getLink() {
		return this._link;
	}

	// getting rsslink
	public String getRSSLink() {
		return this._rss_link;
	}

	// getting replace_pattern
	public String getReplacePattern() {
		return this._replace_pattern;
	}
}
