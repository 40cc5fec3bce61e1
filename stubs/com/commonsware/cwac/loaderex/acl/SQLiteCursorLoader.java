/*
 * Replacement for the CWAC LoaderEx library's SQLiteCursorLoader, which is not served: a
 * support-v4 loader that runs one raw query on a SQLiteOpenHelper in the background, and whose
 * insert and execSQL write to that database and then reload the query.
 */
package com.commonsware.cwac.loaderex.acl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.AsyncTaskLoader;

public class SQLiteCursorLoader extends AsyncTaskLoader<Cursor> {
	private final SQLiteOpenHelper db;
	private final String rawQuery;
	private final String[] args;
	// The last delivered cursor; the adapter it is handed to closes it when swapped out
	private Cursor lastCursor;

	public SQLiteCursorLoader(Context context, SQLiteOpenHelper db, String rawQuery, String[] args) {
		super(context);
		this.db = db;
		this.rawQuery = rawQuery;
		this.args = args;
	}

	@Override
	public Cursor loadInBackground() {
		Cursor cursor = db.getReadableDatabase().rawQuery(rawQuery, args);
		// Fills the cursor window here, off the main thread
		cursor.getCount();
		return cursor;
	}

	@Override
	public void deliverResult(Cursor cursor) {
		lastCursor = cursor;
		if (isStarted()) {
			super.deliverResult(cursor);
		}
	}

	@Override
	protected void onStartLoading() {
		if (lastCursor != null) {
			deliverResult(lastCursor);
		}
		if (takeContentChanged() || lastCursor == null) {
			forceLoad();
		}
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();
	}

	@Override
	public void onCanceled(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	@Override
	protected void onReset() {
		onStopLoading();
		lastCursor = null;
	}

	/**
	 * Writes run on the calling thread here; the CWAC loader runs them in a background task.
	 */
	public void insert(String table, String nullColumnHack, ContentValues values) {
		db.getWritableDatabase().insert(table, nullColumnHack, values);
		onContentChanged();
	}

	public void execSQL(String sql, Object[] bindArgs) {
		db.getWritableDatabase().execSQL(sql, bindArgs);
		onContentChanged();
	}
}
