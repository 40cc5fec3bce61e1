/*
 * Shows the grid of newspapers and opens a feed screen for the tapped one, tracking each visible
 * period as an analytics session.
 */
package com.torlevex.indiannewspaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public class Newspaper extends Activity {
	GridView gridview;
	private Context mCtx;
	
	///// Handling Flurry Here /////////////
	@Override
	protected void onStart()
	{
	    super.onStart();
	    FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop()
	{
	   super.onStop();
	   FlurryAgent.onEndSession(this);
	}

	
	/**
	 * Expects gridview to be assigned before it runs; the click handler reads the id text set by
	 * GridAdapter.getView and passes it to the feed_ activity as website_id.
	 */
	void afterViews() {
		mCtx = this;
		
		gridview.setAdapter(new GridAdapter(this));
	
	    gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	        	Intent i = new Intent(mCtx, feed_.class);
	    		i.putExtra("website_id", ((TextView)v.findViewById(R.id.grid_website_id)).getText());
	    		startActivity(i);
	        }
	    });
		
	}
}
