/*
 * Builds and starts the intents behind the Settings items that leave the app. App-name and
 * publisher searches go through searchStore, which URI-encodes the query into a market search URI
 * and hands it to openStore. openStore starts ACTION_VIEW for any URI, and rate also uses it for
 * the app's own details page. share sends a plain-text web store link, and feedback opens a mail
 * composer with the app name as subject.
 */
package com.sydetor.note4.lwp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The Settings items that leave the app: each starts an intent for the app store, a share or a
 * mail composer.
 */
public class UtilityClass {
	/**
	 * Web form of the store link, used only by share; the package is appended, so
	 * com.sydetor.note4.lwp ends in details?id=com.sydetor.note4.lwp.
	 */
	static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

	public static void callernametalker(Activity activity) {
		searchStore(activity, activity.getString(R.string.callernametalker));
	}

	public static void flashoncall(Activity activity) {
		searchStore(activity, activity.getString(R.string.flashoncall));
	}

	public static void routefinder(Activity activity) {
		searchStore(activity, activity.getString(R.string.routefinder));
	}

	public static void fingerprint(Activity activity) {
		searchStore(activity, activity.getString(R.string.fingerprint));
	}

	public static void moreapps(Activity activity, String developerName) {
		// searchStore encodes the whole query, so "Sample Developer" comes back as pub:Sample
		// Developer when the q parameter is decoded.
		searchStore(activity, "pub:" + developerName);
	}

	public static void rate(Activity activity) {
		openStore(activity, "market://details?id=" + activity.getPackageName());
	}

	public static void share(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " "
				+ STORE_PAGE + activity.getPackageName());
		activity.startActivity(intent);
	}

	public static void feedback(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		activity.startActivity(intent);
	}

	static void searchStore(Activity activity, String query) {
		// Uri.encode escapes spaces and reserved characters so the name stays one q value: "Caller
		// Name Talker" becomes Caller%20Name%20Talker.
		openStore(activity, "market://search?q=" + Uri.encode(query));
	}

	static void openStore(Activity activity, String uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}
}
