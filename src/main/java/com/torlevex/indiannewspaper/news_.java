package com.torlevex.indiannewspaper;

import android.os.Bundle;

/**
 * Subclass that reads the page url extra and then runs afterViews.
 */
public final class news_ extends news {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		injectExtras_();
		super.onCreate(savedInstanceState);
		// No layout is set; the fragment goes straight into android.R.id.content after
		// super.onCreate.
		afterViews();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null && extras_.containsKey(newsFragment.NEWSURL)) {
			newsUrl = extras_.getString(newsFragment.NEWSURL);
		}
	}
}
