/*
 * Subclass of feedListFragment that moves calls onto threads: most methods post the parent
 * implementation to a Handler created when the fragment is built, and fetchDataFromServer runs on
 * BackgroundExecutor. Runtime exceptions thrown inside these runnables are logged, not propagated,
 * and every wrapped call returns before the work is done. Because posts run in order, the refresh
 * posts from a BackgroundTask are all queued before the itemLimiter post from onPostExecute, so
 * trimming follows the inserts. It also keeps the created content view so findViewById and the
 * empty-list text view can be looked up.
 */
package com.torlevex.indiannewspaper;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.googlecode.androidannotations.api.BackgroundExecutor;

public final class feedListFragment_ extends feedListFragment {

	private View contentView_;

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs the
	 * fragment.
	 */
	private Handler handler_ = new Handler();

	private void init_() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		init_();
		super.onCreate(savedInstanceState);
	}

	private void afterSetContentView_() {
		emptyListElem = ((TextView) findViewById(R.id.emptyListElem));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view must be stored before afterSetContentView_ runs, because findViewById returns
		// null until contentView_ is set.
		contentView_ = super.onCreateView(inflater, container,
				savedInstanceState);
		afterSetContentView_();
		return contentView_;
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public View findViewById(int id) {
		return (contentView_ == null) ? null : contentView_.findViewById(id);
	}

	public void showNews(final int position, final String url) {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.showNews(position, url);
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void restartLoader() {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.restartLoader();
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Each insert is queued rather than run at once, so the calling background task continues
	 * without waiting for the database.
	 */
	public void refresh(final ContentValues values) {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.refresh(values);
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void itemLimiter() {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.itemLimiter();
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void showToast(final int ResourceId) {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.showToast(ResourceId);
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	public void refreshComplete() {
		handler_.post(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.refreshComplete();
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}

	/**
	 * Runs the parent fetch, which shows the indicator and starts the BackgroundTask, on
	 * BackgroundExecutor rather than the calling thread.
	 */
	public void fetchDataFromServer() {
		BackgroundExecutor.execute(new Runnable() {
			public void run() {
				try {
					feedListFragment_.super.fetchDataFromServer();
				} catch (RuntimeException e) {
					Log.e(
							"feedListFragment_",
							"A runtime exception was thrown while executing code in a runnable",
							e);
				}
			}
		});
	}
}
