/*
 * Sends each named event to Firebase Analytics with no parameters and remembers the last name
 * sent; the suffix variant joins prefix and suffix with an underscore, e.g. "Menu" and "Buy" give
 * "Menu_Buy".
 */
package ru.ixnolin.android.utils;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AnalyticsHelper {

	/**
	 * Overwritten on every logEvent call, including those made through logEventWithSuffix, and
	 * null until the first event.
	 */
	public static String lastEvent;

	public static List<String> buyEvents = new ArrayList<String>(Arrays.asList("Menu_Buy", "Forecast_Buy", "Ad_Buy", "Action_SetWP_Buy"));

	public static void logEvent(Context context, String event) {
		lastEvent = event;
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		firebaseAnalytics.logEvent(event, null);
	}

	public static void logEventWithSuffix(Context context, String eventPrefix, String suffix) {
		logEvent(context, eventPrefix + "_" + suffix);
	}
}
