/*
 * Converts feed publication times into epoch-millisecond strings for storage and sorting, and
 * holds the cap on stored news items per feed.
 */
package com.torlevex.indiannewspaper;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Constants {
	/**
	 * Maximum rows kept per feed; feedListFragment.itemLimiter deletes any rows beyond this count.
	 */
	public static final int newsLimit = 2000;
	public static String formatDateTime(Context context, String timeToFormat) {
		String finalDateTime = "";  
		Date date=new Date();  
		// Defaults to the current time, so a null or unparsable input still yields a usable value.
		finalDateTime = Long.toString(date.getTime());
		SimpleDateFormat rfc822Format = new SimpleDateFormat(
				"EEE, d MMM yyyy HH:mm:ss Z", Locale.ENGLISH);

		if (timeToFormat != null) {
			try {
				// Only RFC 822 style text parses, with English day and month names and a numeric
				// zone such as +0530; anything else falls back to the current time.
				date = rfc822Format.parse(timeToFormat);
			} 
			catch (ParseException e) {
				date = null;
			}

			if (date != null) {
				finalDateTime = Long.toString(date.getTime());
			}
		}
		return finalDateTime;
	}
}
