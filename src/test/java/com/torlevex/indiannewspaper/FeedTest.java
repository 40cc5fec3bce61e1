/*
 * Drives the feed screen under Robolectric. Each test stores RSS text in the rss map, opens the
 * home grid, points website 1's feeds at a loopback HttpServer and taps the first cell to start
 * feed_. The server answers each path with its stored text once the hold latch lets it through.
 * Fetches finish on other threads, so checks poll through waitFor, which idles the main looper
 * between tries.
 */
package com.torlevex.indiannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.sun.net.httpserver.HttpServer;
import com.torlevex.indiannewspaper.db.RSSDatabaseHandler;
import com.torlevex.indiannewspaper.db.RSSWebsiteDatabaseHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The feed screen of the first website, opened from the home grid, with its feeds' links pointed
 * at a local server that serves the RSS each test writes (path "/" + feed id).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedTest {
	private HttpServer server;
	/**
	 * RSS bodies keyed by request path, such as "/1" for the feed whose _id is 1; concurrent
	 * because server threads read it while the test writes.
	 */
	private final Map<String, String> rss = new ConcurrentHashMap<String, String>();
	/**
	 * A count of zero lets every request through at once; a test swaps in a latch of one to hold
	 * responses, and volatile makes the swap visible to the server thread.
	 */
	private volatile CountDownLatch hold = new CountDownLatch(0);

	@Before
	public void startServer() throws IOException {
		// A new app each test: drop the item database helper of the previous one
		ReflectionHelpers.setStaticField(RSSDatabaseHandler.class, "instance", null);
		// Port 0 lets the system pick a free port, which openFeedScreen() reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			try {
				// Returns at once for the default latch; the 10 second cap keeps a held handler
				// from waiting forever.
				hold.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			byte[] body = rss.getOrDefault(exchange.getRequestURI().getPath(), "").getBytes("UTF-8");
			// HttpServer takes -1 as no body and 0 as chunked, so an empty answer must send -1.
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		// Releases any held request so its handler can finish before the server stops.
		hold.countDown();
		server.stop(0);
	}

	private static String item(String title, String description, long ageMillis) {
		// Locale.US keeps day and month names English whatever the device language, which the
		// French test relies on.
		String pubDate = ageMillis < 0 ? "" : "<pubDate>" + new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(System.currentTimeMillis() - ageMillis))
				+ "</pubDate>";
		return "<item><title>" + title + "</title><link>https://news.example/" + title.replace(' ', '-')
				+ "</link><description><![CDATA[" + description + "]]></description>" + pubDate + "</item>";
	}

	private static String channel(String... items) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>t</title>");
		for (String item : items) {
			sb.append(item);
		}
		return sb.append("</channel></rss>").toString();
	}

	private feed_ openFeedScreen(String feedBase) {
		// The app's clock, which relative times are taken from, is set to the real time the RSS gives
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		// setup() runs the home screen's creation, after which the websites database file exists
		// and can be opened for writing.
		Newspaper_ home = Robolectric.buildActivity(Newspaper_.class).setup().get();
		SQLiteDatabase websites = SQLiteDatabase.openDatabase(home.getDatabasePath(
				RSSWebsiteDatabaseHandler.DATABASE_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Appending _id sends feed 1 to base + "1", the "/1" path tests fill, and the pattern cuts
		// img tags from descriptions; this must happen before feed_ reads its feeds.
		websites.execSQL("UPDATE rssfeeds SET rsslink = ? || _id, replacepattern = ? WHERE website_id = 1",
				new Object[] { feedBase, "<img[^>]*>" });
		websites.close();
		GridView grid = (GridView) home.findViewById(R.id.gridview);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The home screen only records the started intent, so the feed activity is built from it
		// to receive the website_id extra.
		return Robolectric.buildActivity(feed_.class, shadowOf(home).getNextStartedActivity()).setup().get();
	}

	private feed_ openFeedScreen() {
		return openFeedScreen("http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	/**
	 * FragmentPagerAdapter tags each page with its pager id and position; null means that page has
	 * not been created.
	 */
	private static feedListFragment page(feed_ screen, int position) {
		return (feedListFragment) screen.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
	}

	/**
	 * Polls for up to 10 seconds; each round runs posted main-thread work, such as feed_'s loader
	 * calls, and the sleep gives background fetches time.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/**
	 * Mirrors feed.showInfiniteLoader: the spinner shows only when the custom view is set and its
	 * display flag is on.
	 */
	private static boolean busy(feed_ screen) {
		ActionBar bar = screen.getSupportActionBar();
		return bar.getCustomView() != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void feedScreenShowsAPagePerFeedTitledWithTheFeedTitle() {
		ViewPager pager = (ViewPager) openFeedScreen().findViewById(R.id.pager);
		String[] titles = { "National", "International", "Sport", "Business" };
		assertEquals(titles.length, pager.getAdapter().getCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], pager.getAdapter().getPageTitle(i));
		}
		// With the pager keeping one page on each side, moving to page 2 creates page 3.
		pager.setCurrentItem(2);
		assertNotNull(page((feed_) pager.getContext(), 3));
	}

	@Test
	public void firstLoadFetchesAndListsItemsNewestFirstWhileTheLoaderShows() throws Exception {
		// Fed in the order Older, Rain, Undated; the list must show Undated, Rain, Older.
		rss.put("/1", channel(item("Older", "old", 86400000L),
				item("Rain", "<img src=\"x.png\"/>Rain in <b>Delhi</b>", 7200000L), item("Undated", "now", -1)));
		// Holds the server so the fetch stays pending and the loader can be seen.
		hold = new CountDownLatch(1);
		feed_ screen = openFeedScreen();
		waitFor(() -> busy(screen));
		hold.countDown();
		feedListFragment list = page(screen, 0);
		waitFor(() -> list.getListAdapter().getCount() == 3 && !busy(screen));

		ListAdapter adapter = list.getListAdapter();
		assertEquals("Undated", text(adapter.getView(0, null, list.getListView()), R.id.title));
		View rain = adapter.getView(1, null, list.getListView());
		assertEquals("Rain", text(rain, R.id.title));
		// The pattern cuts the img tag, and the shown text carries no bold markup.
		assertEquals("Rain in Delhi", text(rain, R.id.description));
		assertEquals("https://news.example/Rain", text(rain, R.id.page_url));
		// 7200000 ms is two hours before the clock set in openFeedScreen.
		assertEquals("2 hours ago", text(rain, R.id.time));
		assertEquals("Older", text(adapter.getView(2, null, list.getListView()), R.id.title));
	}

	/**
	 * The "fr" qualifier runs the app in French while the RSS date stays English, and the relative
	 * time must still be read and translated.
	 */
	@Test
	@Config(qualifiers = "fr")
	public void englishFeedDatesAreReadOnADeviceInAnotherLanguage() throws Exception {
		rss.put("/1", channel(item("Rain", "r", 7200000L)));
		feedListFragment list = page(openFeedScreen(), 0);
		waitFor(() -> list.getListAdapter().getCount() == 1);
		assertEquals("Il y a 2 heures", text(list.getListAdapter().getView(0, null, list.getListView()), R.id.time));
	}

	@Test
	public void pullToRefreshListsANewItemOnceWithoutDuplicates() throws Exception {
		rss.put("/1", channel(item("First", "a", 7200000L)));
		feed_ screen = openFeedScreen();
		feedListFragment list = page(screen, 0);
		waitFor(() -> list.getListAdapter().getCount() == 1);

		// The refreshed feed puts a newer item ahead of the one already listed.
		rss.put("/1", channel(item("Second", "b", 60000L), item("First", "a", 7200000L)));
		View ptr = list.getPullToRefreshListView();
		long t = SystemClock.uptimeMillis();
		// Down at y 10, three moves dragging to 800, then up, 50 ms apart: a long pull down.
		float[] ys = { 10, 60, 80, 800, 800 };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, action, 50, ys[i], 0));
		}
		waitFor(() -> list.getListAdapter().getCount() == 2 && !list.getPullToRefreshListView().isRefreshing());
		// Waits and runs the looper again, so a late second delivery would show as a duplicate
		// before the count is checked.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getListAdapter().getCount());
		assertEquals("Second", text(list.getListAdapter().getView(0, null, list.getListView()), R.id.title));
	}

	@Test
	public void unreachableOrEmptyFeedShowsNoNewItems() throws Exception {
		// Binding port 0 and closing it gives a local port nothing listens on, so the fetch cannot
		// connect.
		ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
		closed.close();
		feed_ unreachable = openFeedScreen("http://127.0.0.1:" + closed.getLocalPort() + "/");
		// Toast counts add up across the whole test, so the second screen must bring the total to
		// four.
		waitFor(() -> ShadowToast.shownToastCount() == 2 && !busy(unreachable));
		assertEquals("No new items", ShadowToast.getTextOfLatestToast());

		rss.put("/1", channel());
		feed_ empty = openFeedScreen();
		waitFor(() -> ShadowToast.shownToastCount() == 4 && !busy(empty));
		assertEquals(0, page(empty, 0).getListAdapter().getCount());
	}

	@Test
	public void tappingAnItemOpensTheArticleAndTheMenuOpensSettings() throws Exception {
		rss.put("/1", channel(item("Rain", "r", 7200000L)));
		feed_ screen = openFeedScreen();
		feedListFragment list = page(screen, 0);
		waitFor(() -> list.getListAdapter().getCount() == 1);
		ListView listView = list.getListView();
		// The position is offset by the list's header count so it lands on the first item row.
		listView.performItemClick(list.getListAdapter().getView(0, null, listView),
				listView.getHeaderViewsCount(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		Intent article = shadowOf(screen).getNextStartedActivity();
		assertEquals(news_.class.getName(), article.getComponent().getClassName());
		assertEquals("https://news.example/Rain", article.getStringExtra(newsFragment.NEWSURL));

		// Drives the options menu through the window calls, which build it and route the settings
		// item to the activity.
		RoboMenu menu = new RoboMenu(screen);
		screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
		screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.menu_settings));
		Intent settings = shadowOf(screen).getNextStartedActivity();
		assertEquals(feedPreferenceActivity.class.getName(), settings.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(feedPreferenceActivity.class, settings).setup().get()
				.getPreferenceScreen());
	}
}
