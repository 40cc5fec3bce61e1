package com.torlevex.indiannewspaper;

import android.os.Bundle;
import android.widget.GridView;

/**
 * Subclass that sets the home layout, binds its views and then runs afterViews.
 */
public final class Newspaper_ extends Newspaper {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}

	private void afterSetContentView_() {
		gridview = ((GridView) findViewById(R.id.gridview));
		afterViews();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Views exist only after super.setContentView; each call here rebinds gridview and runs
		// afterViews again.
		afterSetContentView_();
	}
}
