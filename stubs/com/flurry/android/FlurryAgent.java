/*
 * Stand-in for the Flurry analytics SDK, which is not served: it keeps the app's session calls
 * and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	/**
	 * Empty here; Flurry's SDK starts a reporting session.
	 */
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
