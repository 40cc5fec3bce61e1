package com.torlevex.indiannewspaper.db;

import static com.torlevex.indiannewspaper.db.RSSDatabaseHandler.*;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torlevex.indiannewspaper.db.model.RSSFeed;
import com.torlevex.indiannewspaper.db.model.WebSite;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the news sources and their feeds from the websites database bundled in assets, which is
 * copied into the app's database folder on first run.
 */
public class RSSWebsiteDatabaseHandler {
	// Database Name, also the name of the bundled asset
	public static final String DATABASE_NAME = "websites.db";

	private final Context mContext;
	private SQLiteDatabase myDataBase;

	public RSSWebsiteDatabaseHandler(Context context) {
		mContext = context;
	}

	/**
	 * Copies the bundled database from assets unless a copy is already there.
	 */
	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DATABASE_NAME);
		// Only existence is checked, so a newer bundled asset never replaces an earlier copy.
		if (dbFile.exists()) {
			return;
		}
		// The databases folder may not exist yet if no database was ever opened.
		dbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DATABASE_NAME);
		OutputStream out = new FileOutputStream(dbFile);
		try {
			byte[] buffer = new byte[8192];
			int length;
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public void openDataBase() {
		// The query methods need this to have run; before it myDataBase is null. The handle is
		// read-only.
		myDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DATABASE_NAME).getPath(),
				null, SQLiteDatabase.OPEN_READONLY);
	}

	public synchronized void close() {
		// Does nothing when openDataBase never ran.
		if (myDataBase != null) {
			myDataBase.close();
		}
	}

	// Getting all websites
	public ArrayList<WebSite> getAllWebsites() {
		ArrayList<WebSite> websites = new ArrayList<WebSite>();
		// Rows come in id order, and the columns are read by index in the order listed here.
		Cursor cursor = myDataBase.query(TABLE_WEBSITE, new String[] { KEY_ID, KEY_TITLE, KEY_LOGO },
				null, null, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			websites.add(new WebSite(cursor.getInt(0), cursor.getString(1), cursor.getString(2)));
		}
		cursor.close();
		return websites;
	}

	// Getting the feeds of one website
	public ArrayList<RSSFeed> getWebsiteFeeds(String websiteId) {
		ArrayList<RSSFeed> feeds = new ArrayList<RSSFeed>();
		// websiteId is bound as an argument, so its text is never parsed as SQL.
		Cursor cursor = myDataBase.query(TABLE_RSSFEED, new String[] { KEY_ID, KEY_WEBSITE_ID,
				KEY_TITLE, KEY_LINK, KEY_RSSLINK, KEY_REPLACE_PATTERN }, KEY_WEBSITE_ID + " = ?",
				new String[] { websiteId }, null, null, KEY_ID);
		while (cursor.moveToNext()) {
			feeds.add(new RSSFeed(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
					cursor.getString(3), cursor.getString(4), cursor.getString(5)));
		}
		cursor.close();
		return feeds;
	}
}
