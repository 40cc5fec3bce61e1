/*
 * Shows one feed's stored RSS items in a pull-to-refresh list, backed by an SQLite cursor loader
 * whose id is the feed id. A pull, or a first load that finds no rows, starts a BackgroundTask
 * that parses the feed's RSS link, inserts each item through refresh and then trims old rows with
 * itemLimiter. The loader field is set in onCreateLoader and is used for every query, insert and
 * delete, which are serialized on Lock. The host activity must be a feed, which supplies the
 * database handle and the action bar loading indicator, and tapping an item opens its link in the
 * news activity.
 */
package com.torlevex.indiannewspaper;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.loaderex.acl.SQLiteCursorLoader;
import com.handmark.pulltorefresh.extras.listfragment.PullToRefreshListFragment;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.torlevex.indiannewspaper.db.RSSDatabaseHandler;
import com.torlevex.indiannewspaper.db.RSSParser;
import com.torlevex.indiannewspaper.db.model.RSSItem;

import java.util.ArrayList;

public class feedListFragment extends PullToRefreshListFragment implements
	PullToRefreshBase.OnRefreshListener<ListView>, LoaderManager.LoaderCallbacks<Cursor> {
	/**
	 * Shared monitor for inserts and the trimming delete, so both never run on the loader at once.
	 */
	public static String Lock = "dblock";
	TextView emptyListElem;
	RSSParser rssParser = new RSSParser();
	private RSSDatabaseHandler db = null;
	private SimpleCursorAdapter adapter = null;
	private SQLiteCursorLoader loader = null;
	private Boolean emptyTry = false; 	// this is required so that load can be tried only once
	private Integer feedId = null;
	private String rsslink = null;
	private String rss_replace_pattern = null;
	
	/**
	 * Detaches the cursor before destroying the loader keyed by feedId, so the adapter stops
	 * observing it.
	 */
	@Override
		public void onDestroy() {
		super.onDestroy();
		adapter.changeCursor(null);
		getActivity().getSupportLoaderManager().destroyLoader(feedId);
		adapter = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments the feed id is 0, and it is also used as the loader id.
		feedId = getArguments() != null ? getArguments().getInt("feed_id") : 0;
		rsslink = getArguments() != null ? getArguments().getString("rsslink") : "";
		rss_replace_pattern = getArguments() != null ? getArguments().getString("replacepattern") : "";
		
		db = ((feed)getActivity()).db;
		
		// Columns map in order: title, description, link and pubdate fill title, description,
		// page_url and time; onListItemClick reads the link back from page_url.
		adapter = 
			new SimpleCursorAdapter(getActivity(), R.layout.list_row, null,
							new String[] { "title", "description", "link", "pubdate" }, 
								new int[] { R.id.title, R.id.description, R.id.page_url, R.id.time }, 
									SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		adapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
			@Override
			public boolean setViewValue(View aView, Cursor aCursor, int aColumnIndex) {
				String newsText = aCursor.getString(aColumnIndex);
	
				// Check if text is not null.
				if (newsText!=null) {
					TextView textView = (TextView) aView;
					Typeface font_desc = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Medium.ttf");
					textView.setTypeface(font_desc);
					if(R.id.time == textView.getId())
					    textView.setText(DateUtils.getRelativeTimeSpanString(Long.parseLong(newsText)));
					else
						textView.setText(Html.fromHtml(newsText));
				}
				return true;
			}
		});
		
		setListAdapter(adapter);
		
		restartLoader();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
		
	public static feedListFragment newInstance(int num, Integer feed_id, String rsslink, String replacepattern) {
		// Builds the feedListFragment_ subclass, so the thread-routing overrides apply to every
		// instance made here.
		feedListFragment flFragment = new feedListFragment_();
			
		Bundle args = new Bundle();
		args.putInt("num", num);
		args.putInt("feed_id", feed_id);
		args.putString("rsslink", rsslink);
		args.putString("replacepattern", replacepattern);
		
		Log.d("arguements","feed id is " + feed_id + " rsslink is " + rsslink);
		flFragment.setArguments(args);
		return flFragment;
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
       
        getPullToRefreshListView().setOnRefreshListener(this);
    }

	/**
	 * Starts a loader only if none exists for this feed id, so an existing loader and its cursor
	 * are reused.
	 */
	public void restartLoader() {
		Loader loader = getActivity().getSupportLoaderManager()
				.getLoader(feedId);
		if (loader == null)
			getActivity().getSupportLoaderManager().restartLoader(feedId, null,
					this);
	} 
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		TextView item = (TextView) v.findViewById(R.id.page_url);
		String url = item.getText().toString();
		showNews(position, url);
	}
	
	public void showNews(int position, String url) {
		// Starting new intent
		Intent i = new Intent(getActivity(), news_.class);
		// Sending page url to news activity
		i.putExtra(newsFragment.NEWSURL, url);
		startActivity(i);
	}
	
	/**
	 * Shows the action bar loading indicator; itemLimiter or showToast clears it when the task
	 * ends.
	 */
	void fetchDataFromServer() {
		((feed)getActivity()).setInfiniteLoader(); 	
		new BackgroundTask().execute(null, null, null);
	}
	
	//This function limits the number of records per source
		public void itemLimiter() {
			synchronized(Lock) {
				if(loader != null && loader.isStarted()) {
					String query = "DELETE FROM rssitems WHERE _id in (SELECT _id FROM rssitems WHERE feed_id=? ORDER BY pubdate DESC LIMIT " +Constants.newsLimit+ " OFFSET " +Constants.newsLimit+")";
					loader.execSQL(query, new String[] { feedId.toString() });	
				}
			}
			if(getActivity()!=null)
				((feed)getActivity()).clearInfiniteLoader();
		}
		
		// Showing toast on UI thread
		void showToast(int ResourceId) {
			// Also clears the loading indicator, since a toast is only shown when the fetch ended
			// without new items.
			if(getActivity()!=null) {
				Toast.makeText(getActivity().getApplicationContext(), getText(ResourceId), Toast.LENGTH_LONG).show(); 
				((feed)getActivity()).clearInfiniteLoader();
			}
		}
		
		@Override
		public Loader<Cursor> onCreateLoader(int loaderId, Bundle args) {
			// The feed id is placed in the SQL, so each feed's loader returns only that feed's
			// rows, newest first.
			loader = 
					new SQLiteCursorLoader(getActivity() , db, 
											"SELECT _id, title, description, link,pubdate,feed_id FROM rssitems " +
											"WHERE feed_id="+feedId + " " + 
											"ORDER BY pubdate DESC",
											null);
		
			return loader;
		}
	
		public void refreshComplete()
		{
			getPullToRefreshListView().onRefreshComplete();
		}
		
		/**
		 * Inserts one parsed item; if no loader exists yet, restartLoader calls onCreateLoader,
		 * which assigns it first. Insert failures are logged and the item is skipped.
		 */
		public void refresh(ContentValues values)
		{
			if(loader == null)
			{
				getActivity().getSupportLoaderManager().restartLoader(feedId, null, this);
			}
			
			try
			{
				synchronized(Lock) {
					loader.insert("rssitems", "description" , values);
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}	
		}
		
		@Override
		public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
			// An empty result starts one server fetch; once emptyTry is set, later empty results
			// return before the cursor is swapped.
			if (cursor == null || cursor.getCount() == 0)
			{
				if(emptyTry) { 
					return;
				}
				fetchDataFromServer();
				emptyTry = true;
			}
			
			adapter.changeCursor(cursor);

		}

		@Override
		public void onLoaderReset(Loader<Cursor> loader) {
			adapter.changeCursor(null);
		}

		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			fetchDataFromServer();
		}
		
		private class BackgroundTask extends
		AsyncTask<Void, Void, Boolean> {
	
			@Override
			protected Boolean doInBackground(Void... v) {	
				try
				{
					ArrayList<RSSItem> rssItems = rssParser.getRSSFeedItems(rsslink, rss_replace_pattern);
					
					if(rssItems.isEmpty()) {
						return false;
					}
					for(RSSItem rssItem : rssItems) {
						try
						{
							ContentValues values = new ContentValues();
							
							// date format is getting changed 
							String date = Constants.formatDateTime(getActivity(), rssItem.getPubdate()); 
							values.put("title", rssItem.getTitle());
							values.put("description", rssItem.getDescription());
							values.put("link", rssItem.getLink());
							values.put("feed_id", feedId);
		
							if(date != null) {
								values.put("pubdate", date);
							} 
							
							refresh(values);
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
					}
				}
				catch(Exception e)
				{
					return false;
				}	
				
				return true;
			}
	
			@Override
			protected void onPostExecute(Boolean success) {
				
				refreshComplete();
				
				if(!success) {
					showToast(R.string.no_new_item);
				}
				else
				{
					itemLimiter();
				}
			}
		}
}
