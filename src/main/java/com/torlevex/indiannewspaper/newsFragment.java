/*
 * Shows one news page, whose URL comes from the fragment arguments, in a WebView with JavaScript
 * enabled. The back key steps back through the page history first. A custom client keeps links
 * inside the view and tracks redirects, so the host activity's loading indicator, reached through
 * InfiniteLoaderInterface, is cleared only when the final page finishes. The isWebViewAvailable
 * flag, set in onCreateView and cleared in onDestroyView, controls whether getWebView and loadUrl
 * touch the view.
 */
package com.torlevex.indiannewspaper;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class newsFragment extends Fragment {
	public static String NEWSURL = "web_news_url";
	private String news_url = null;

	private boolean isWebViewAvailable;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View news = inflater.inflate(R.layout.news, container, false);
		
		final WebView web_news = (WebView) news.findViewById(R.id.web_news);
		isWebViewAvailable = true;
		
		web_news.setOnKeyListener(new View.OnKeyListener() {
		    @Override
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		        // Returning false when there is no history lets the activity handle Back normally.
		        if ((keyCode == KeyEvent.KEYCODE_BACK ) ) {
		            if(getWebView().canGoBack()) {
		                getWebView().goBack();
		                return true;
		            }
		        }
		        return false;
		    }
		});
		
		
		if (getArguments() != null) {
			news_url = getArguments().getString(newsFragment.NEWSURL);
		}
		web_news.setWebViewClient(new MyWebViewClient());
		web_news.getSettings().setJavaScriptEnabled(true);
		web_news.loadUrl(news_url);

		return news;
	}

	public static newsFragment newInstance(String url) {
		newsFragment f = new newsFragment();
		Bundle args = new Bundle();
		args.putString(NEWSURL, url);
		f.setArguments(args);
		return f;
	}

	public String getURL() {
		return news_url;
	}

	/**
	 * Returns null after onDestroyView, so callers between view destruction and recreation receive
	 * null.
	 */
	public WebView getWebView() {
		WebView w = null;

		if (isWebViewAvailable) {
			w = (WebView) getView().findViewById(R.id.web_news);
		}

		return w;
	}

	
	@Override
	public void onDestroyView() {
		isWebViewAvailable = false;
		super.onDestroyView();
	}


	public void loadUrl(String url) {
		if (isWebViewAvailable) {
			getWebView().stopLoading();
			// Also records the new URL, so getURL reports the page last requested.
			getWebView().loadUrl(news_url = url);
		} else {
			Log.w("newsFragment",
					"WebView cannot be found. Check the view and fragment have been loaded.");
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onPause() {
		super.onPause();
		getWebView().onPause();
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onResume() {
		getWebView().onResume();
		super.onResume();
	}
	
	/**
	 * loadingFinished and redirect let a load started before the previous one finished count as a
	 * redirect, so the indicator stays visible until the last page ends.
	 */
	private class MyWebViewClient extends WebViewClient {

	    boolean loadingFinished = true;
	    boolean redirect = false;

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
	        // A link followed while a page is still loading marks a redirect; returning true after
	        // loading it here keeps navigation inside this WebView.
	        if (!loadingFinished) {
	            redirect = true;
	        }
	        loadingFinished = false;
	        view.loadUrl(urlNewString);
	        return true;
	    }

	    @Override
	    public void onPageStarted(
	        WebView view, String url, Bitmap favicon) {
	        loadingFinished = false;
	        if (getActivity() != null)
	    		((InfiniteLoaderInterface) getActivity()).setInfiniteLoader();
	    }

	    @Override
	    public void onPageFinished(WebView view, String url) {
	        if(!redirect){
	            loadingFinished = true;
	        }

	        // Example: a link clicked mid-load sets redirect; the interrupted page's finish resets
	        // redirect without clearing the indicator, and the next finish clears it.
	        if(loadingFinished && !redirect){
	        	if (getActivity() != null)
	        		((InfiniteLoaderInterface) getActivity()).clearInfiniteLoader();
	        } else{
	            redirect = false;
	        }
	    }
	}


}
