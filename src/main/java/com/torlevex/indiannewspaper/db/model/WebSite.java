package com.torlevex.indiannewspaper.db.model;

/**
 * Plain holder of one news source row: its id, title and the drawable name of its logo.
 */
public class WebSite {
	Integer _id;
	String _title;
	String _logo;

	/**
	 * Built by getAllWebsites from one row, in the column order id, title, logo.
	 */
	public WebSite(Integer id, String title, String logo) {
		_id = id;
		_title = title;
		_logo = logo;
	}

	// getting ID
	public Integer getId() {
		return this._id;
	}

	// getting title
	public String getTitle() {
		return this._title;
	}

	// getting logo
	public String getLogo() {
		return this._logo;
	}
}
