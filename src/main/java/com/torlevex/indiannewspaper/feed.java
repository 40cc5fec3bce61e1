package com.torlevex.indiannewspaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.torlevex.indiannewspaper.db.RSSDatabaseHandler;
import com.torlevex.indiannewspaper.db.RSSWebsiteDatabaseHandler;
import com.torlevex.indiannewspaper.db.model.RSSFeed;

import java.util.ArrayList;

/**
 * Feed screen of one news source: one page per feed of that source, each page a feedListFragment.
 */
public class feed extends SherlockFragmentActivity implements InfiniteLoaderInterface {
	RSSDatabaseHandler db;
	String website_id;
	ViewPager pager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which recreates any saved fragments, and they read db
		db = RSSDatabaseHandler.getInstance(getApplicationContext());
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run after pager is bound and website_id is read.
	 */
	void afterViews() {
		// The bundled database is open only for this query. A null website_id makes the query
		// throw, since Android rejects null bind arguments.
		RSSWebsiteDatabaseHandler websiteDb = new RSSWebsiteDatabaseHandler(this);
		websiteDb.openDataBase();
		final ArrayList<RSSFeed> feeds = websiteDb.getWebsiteFeeds(website_id);
		websiteDb.close();

		// getItem runs only for positions whose fragment the manager does not already hold, so
		// feeds must keep the same order.
		pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public int getCount() {
				// A website with no feeds gives a pager with no pages.
				return feeds.size();
			}

			@Override
			public Fragment getItem(int position) {
				RSSFeed rssFeed = feeds.get(position);
				return feedListFragment.newInstance(position, rssFeed.getId(), rssFeed.getRSSLink(),
						rssFeed.getReplacePattern());
			}

			@Override
			public CharSequence getPageTitle(int position) {
				return feeds.get(position).getTitle();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.feed, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, feedPreferenceActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	public void setInfiniteLoader() {
		showInfiniteLoader(this, true);
	}

	public void clearInfiniteLoader() {
		showInfiniteLoader(this, false);
	}

	/**
	 * Shows or hides a spinner as the action bar's custom view; the window's progress feature
	 * draws nothing on newer Android versions.
	 */
	static void showInfiniteLoader(SherlockFragmentActivity activity, boolean show) {
		ActionBar bar = activity.getSupportActionBar();
		// The spinner is made once and kept; hiding only turns off the custom view display.
		if (bar.getCustomView() == null) {
			bar.setCustomView(new ProgressBar(activity));
		}
		bar.setDisplayShowCustomEnabled(show);
	}
}
