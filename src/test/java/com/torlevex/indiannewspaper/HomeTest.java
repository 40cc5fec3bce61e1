/*
 * Checks the home grid against the bundled websites database, and that tapping a cell opens feed_
 * for that website.
 */
package com.torlevex.indiannewspaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * The titles the grid must show, in cell order.
	 */
	private static final String[] TITLES = { "The Hindu", "The Times of India", "Hindustan Times",
			"The Indian Express", "The Economic Times" };

	@Test
	public void homeGridShowsTheBundledWebsites() {
		GridView grid = (GridView) Robolectric.buildActivity(Newspaper_.class).setup().get()
				.findViewById(R.id.gridview);
		// Every website must have a laid-out cell, not only some of them.
		assertEquals(TITLES.length, grid.getChildCount());
		for (int i = 0; i < TITLES.length; i++) {
			assertEquals(TITLES[i], ((TextView) grid.getChildAt(i).findViewById(R.id.griditem_text))
					.getText().toString());
		}
	}

	@Test
	public void tappingACellOpensItsFeedsWithTheWebsiteIdAsText() {
		Newspaper_ home = Robolectric.buildActivity(Newspaper_.class).setup().get();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		// Position 2 is the third cell, whose website id must come through as the text "3", the
		// form feed_ reads with getCharSequence.
		grid.performItemClick(grid.getChildAt(2), 2, 2);

		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(feed_.class.getName(), started.getComponent().getClassName());
		assertEquals("3", started.getCharSequenceExtra("website_id").toString());
	}
}
