package com.torlevex.indiannewspaper;

import com.actionbarsherlock.app.SherlockFragmentActivity;

/**
 * Article screen: shows one page in a newsFragment, with the busy indicator while it loads.
 */
public class news extends SherlockFragmentActivity implements InfiniteLoaderInterface {
	String newsUrl;

	/**
	 * Adds the article fragment unless a recreated activity already got it back.
	 */
	void afterViews() {
		if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
			// newsUrl is passed as read; a missing extra leaves it null.
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, newsFragment.newInstance(newsUrl)).commit();
		}
	}

	public void setInfiniteLoader() {
		// Runs on the calling thread, unlike feed_, which posts these calls to the main thread.
		feed.showInfiniteLoader(this, true);
	}

	public void clearInfiniteLoader() {
		feed.showInfiniteLoader(this, false);
	}
}
