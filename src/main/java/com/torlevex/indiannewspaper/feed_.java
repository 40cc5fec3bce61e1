package com.torlevex.indiannewspaper;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;

/**
 * Subclass that reads the extras, sets the layout, binds its views and routes the busy indicator
 * calls to the main thread, since the feed fragments make them from background threads.
 */
public final class feed_ extends feed {

	/**
	 * Made while the activity is constructed on the main thread, so its posts run on the main
	 * looper.
	 */
	private Handler handler_ = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs first, so website_id is set before setContentView triggers afterViews.
		injectExtras_();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed);
	}

	private void afterSetContentView_() {
		pager = ((ViewPager) findViewById(R.id.pager));
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		afterSetContentView_();
	}

	private void injectExtras_() {
		Bundle extras_ = getIntent().getExtras();
		if (extras_ != null && extras_.containsKey("website_id")) {
			// Newspaper puts the CharSequence text of a view, so it is read as text
			website_id = extras_.getCharSequence("website_id").toString();
		}
	}

	@Override
	public void setInfiniteLoader() {
		handler_.post(new Runnable() {
			public void run() {
				// A RuntimeException is logged here rather than thrown on the main thread.
				try {
					feed_.super.setInfiniteLoader();
				} catch (RuntimeException e) {
					Log.e("feed_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}

	@Override
	public void clearInfiniteLoader() {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feed_.super.clearInfiniteLoader();
				} catch (RuntimeException e) {
					Log.e("feed_", "A runtime exception was thrown while executing code in a runnable", e);
				}
			}
		});
	}
}
