/*
 * Supplies the grid of news websites: the constructor reads every website row from the bundled
 * database once, and getView turns each row into a tile with logo, title and id. The id is written
 * into a text view of the tile so that Newspaper's click handler can read it back and pass it to
 * the feed screen.
 */
package com.torlevex.indiannewspaper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevex.indiannewspaper.db.RSSWebsiteDatabaseHandler;
import com.torlevex.indiannewspaper.db.model.WebSite;

import java.io.IOException;
import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {
	private Context mContext;	
	private ArrayList<WebSite> websites;	
    private LayoutInflater inflater;

	
	/**
	 * The database calls must run in this order, create, open, read, close; a failed create is
	 * only logged, and opening still follows.
	 */
	public GridAdapter(Context context) {
		mContext = context;
		websites = new ArrayList<WebSite>();
		// Loading all websites from the database
		RSSWebsiteDatabaseHandler db = new RSSWebsiteDatabaseHandler(mContext);
		try { 
			db.createDataBase(); 
		} 
		catch (IOException ioe) { 
			ioe.printStackTrace(); 
		}	
		db.openDataBase();
		websites = db.getAllWebsites();
		db.close();
		
		// Getting LayoutInflater used to inflate the grid items
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {	
		// The list is fixed after construction, so new database rows appear only with a new
		// adapter.
		return websites.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the WebSite, so callers cannot reach row data
		// through getItem.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v;
		if (convertView == null) {
			v = inflater.inflate(R.layout.grid_item, parent, false);
			// Only freshly inflated tiles get the fixed 85 by 105 pixel size; recycled views keep
			// the size they were given then.
			v.setLayoutParams(new AbsListView.LayoutParams(85,105));
		} else {
			v = convertView;
		}
		
		WebSite website = websites.get(position);
		
		// Setting all values in the grid item
		ImageView imageView = (ImageView) v.findViewById(R.id.griditem_image);
		// The logo column holds a drawable name that is resolved at runtime; a name with no
		// matching drawable gives resource id 0.
		imageView.setImageResource(mContext.getResources().getIdentifier(website.getLogo(), "drawable", mContext.getPackageName()));

		TextView textView = (TextView) v.findViewById(R.id.griditem_text);
		textView.setText(website.getTitle());
		Typeface font_desc = Typeface.createFromAsset(mContext.getAssets(), "Roboto-Medium.ttf");
		textView.setTypeface(font_desc);

		TextView textView_website = (TextView) v.findViewById(R.id.grid_website_id);
		// Newspaper reads this text as the website_id extra when the tile is clicked.
		textView_website.setText(website.getId().toString());
		
		return v;
	}

}
