/*
 * Opens news_ with a page url extra and checks its WebView: the url it loads, the action bar
 * spinner around page loads, and Back stepping through page history before leaving.
 */
package com.torlevex.indiannewspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
	private static final String URL = "https://news.example/Rain";

	private news_ openArticle() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), news_.class)
				.putExtra(newsFragment.NEWSURL, URL);
		news_ article = Robolectric.buildActivity(news_.class, intent).setup().get();
		// The article fragment is added by a committed transaction, which runs only once the main
		// looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return article;
	}

	private static boolean busy(news_ article) {
		ActionBar bar = article.getSupportActionBar();
		return bar.getCustomView() != null && (bar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_CUSTOM) != 0;
	}

	@Test
	public void articleLoadsItsUrlWithTheLoaderShownWhileThePageLoads() {
		news_ article = openArticle();
		WebView web = (WebView) article.findViewById(R.id.web_news);
		assertEquals(URL, shadowOf(web).getLastLoadedUrl());

		// Calling the installed client's callbacks by hand plays a page starting and finishing.
		WebViewClient client = shadowOf(web).getWebViewClient();
		client.onPageStarted(web, URL, null);
		assertTrue(busy(article));
		client.onPageFinished(web, URL);
		assertFalse(busy(article));
	}

	@Test
	public void backWalksThePageHistoryBeforeLeaving() {
		news_ article = openArticle();
		WebView web = (WebView) article.findViewById(R.id.web_news);
		ShadowWebView engine = shadowOf(web);
		// Builds a two-entry history: the article, then a link the client was asked to follow.
		engine.pushEntryToHistory(URL);
		engine.getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/next");
		engine.pushEntryToHistory("https://news.example/next");
		// Without a web engine the view hands no key to its listener, so Back is given to it here
		View.OnKeyListener keys = ReflectionHelpers.getField(ReflectionHelpers.getField(web, "mListenerInfo"),
				"mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With history behind it, Back is consumed and steps back once.
		assertTrue(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, engine.getGoBackInvocations());
		// The second Back must be declined with no further goBack, leaving it to the activity.
		assertFalse(keys.onKey(web, KeyEvent.KEYCODE_BACK, back));
		assertEquals(1, engine.getGoBackInvocations());
	}
}
