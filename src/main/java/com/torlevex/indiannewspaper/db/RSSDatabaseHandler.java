/*
 * Keeps the app's SQLite database of RSS items; getInstance lazily builds one shared helper, and
 * the framework calls onCreate on first open and onUpgrade when DATABASE_VERSION rises. Only the
 * rssitems table and its two indexes are created here.
 */
package com.torlevex.indiannewspaper.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RSSDatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;
	// Database Name
	private static final String DATABASE_NAME = "rssReader";

	private static RSSDatabaseHandler instance = null;

	/**
	 * The first Context passed is the one the shared helper keeps; contexts from later calls are
	 * ignored once instance is set.
	 */
	public static RSSDatabaseHandler getInstance(Context context) {
		if (instance == null) {
			instance = new RSSDatabaseHandler(context);
		}
		return instance;
	}

	// Table Names
	public static final String TABLE_RSSFEED = "rssfeeds";
	public static final String TABLE_WEBSITE = "rsswebsites";
	public static final String TABLE_RSSITEM = "rssitems";
	

	public enum NEWS_TYPE {
	    WEBSITE,
		NATIONAL,
		INTERNATIONAL,
		SPORTS,
		EDITORIAL,
		BUSINESS,
		ARTS,
		TECHNOLOGY,
		LIFESTYLE,
		EDUCATION,
		HEALTH
	}

	// RSS Item Table Columns names
	public static final String KEY_ID = "_id";
	public static final String KEY_FEED_ID = "feed_id";
	public static final String KEY_TITLE = "title";
	public static final String KEY_PRIORITY = "priority";
	public static final String KEY_PUBDATE = "pubdate";
	public static final String KEY_LINK = "link";
	public static final String KEY_DESCRIPTION = "description";
	// RSS Feed Table Columns name
	public static final String KEY_WEBSITE_ID = "website_id";
	public static final String KEY_RSSLINK = "rsslink";
	public static final String KEY_LOGO = "logo";
	public static final String KEY_REPLACE_PATTERN = "replacepattern";

	public RSSDatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public synchronized void close() {
		super.close();
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// UNIQUE(link, feed_id) with ON CONFLICT REPLACE makes re-inserting an item already stored
		// for the same feed delete the old row and insert the new one, so refreshing a feed
		// updates items instead of duplicating them. The same link under another feed_id is stored
		// as a separate row.
		String CREATE_RSSITEM_TABLE = "CREATE TABLE " + TABLE_RSSITEM + "("
				+ KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_TITLE
				+ " TEXT," + KEY_FEED_ID + " INTEGER," + KEY_PUBDATE + " TEXT,"
				+ KEY_LINK + " TEXT," + KEY_DESCRIPTION + " TEXT," + "UNIQUE("
				+ KEY_LINK + "," + KEY_FEED_ID + ") ON CONFLICT REPLACE)";

		String CREATE_TYPE_INDEX = "CREATE INDEX TYPE_IDX ON " + TABLE_RSSITEM
				+ " (" + KEY_FEED_ID + ");";

		// pubdate is TEXT, so this index and any ORDER BY on it compare strings, not dates.
		String CREATE_PUBDATE_INDEX = "CREATE INDEX PUBDATE_IDX ON "
				+ TABLE_RSSITEM + " (" + KEY_PUBDATE + ");";

		db.execSQL(CREATE_RSSITEM_TABLE);
		db.execSQL(CREATE_TYPE_INDEX);
		db.execSQL(CREATE_PUBDATE_INDEX);
	}

	/**
	 * Dropping and recreating discards every stored item, so bumping DATABASE_VERSION empties the
	 * cache.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_RSSITEM);

		// Create tables again
		onCreate(db);
	}
}
