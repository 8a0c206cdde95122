/*
 * Builds Settings through its full lifecycle with Robolectric and clicks its items by key. click
 * checks that each item starts exactly one activity, so an ad or any other extra start fails the
 * test. Other tests check the intents each item builds, that edits reach a running engine through
 * shared preferences, and that the screen unregisters its preference listener when destroyed.
 */
package com.sydetor.note4.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.ListPreference;
import android.service.wallpaper.WallpaperService;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	ActivityController<Settings> controller;
	Settings settings;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Settings.class).setup();
		settings = controller.get();
	}

	/** Clicks an item and returns the one activity that it started: no ad or anything else. */
	private Intent click(String key) {
		// performClick runs the preference's own click handling, so checkboxes toggle and persist
		// as on a real screen.
		settings.findPreference(key).performClick(settings.getPreferenceScreen());
		Intent started = shadowOf(settings).getNextStartedActivity();
		// A second queued start would mean the click also launched something else.
		assertNull(shadowOf(settings).getNextStartedActivity());
		return started;
	}

	@Test
	public void opensWithNoAdAndItsEditsReachARunningEngine() {
		assertNull(shadowOf(settings).getNextStartedActivity());
		LiveWallsEng service = Robolectric.setupService(LiveWallsEng.class);
		// The delay becomes 10, and one click on each checkbox turns it off, so both start on.
		WallpaperService.Engine engine = StartWallpaper.attachedEngine(service);
		((ListPreference) settings.findPreference("livewallpaper_testpattern")).setValue("10");
		click("playsound");
		click("doubletap");
		assertEquals(10, service.delay);
		assertFalse(service.sound);
		assertFalse(service.doubleTap);
		engine.onDestroy();
	}

	@Test
	public void shareRateWriteToUsAndMoreAppsStartTheirIntents() {
		Intent share = click("shareus");
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// app_name, a space, then STORE_PAGE with the package appended.
		assertEquals("Live Walls https://play.google.com/store/apps/details?id=com.sydetor.note4.lwp",
				share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://details?id=com.sydetor.note4.lwp", click("rate").getDataString());
		Intent mail = click("write_to_us");
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:", mail.getDataString());
		assertEquals("Live Walls", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// getQueryParameter decodes the query, so the raw pub: prefix and name are compared.
		assertEquals("pub:Sample Developer", click("moreapps").getData().getQueryParameter("q"));
	}

	@Test
	public void appLinksOpenTheStoreSearchForTheirApp() {
		// Each key is paired with the app name its string resource holds; the expected URI is
		// encoded as searchStore does.
		String[][] links = {{"callernametalker", "Caller Name Talker"}, {"flashoncall", "Flash on Call"},
				{"routefinder", "Route Finder"}, {"fingerprint", "Fingerprint"}};
		for (String[] link : links) {
			Intent intent = click(link[0]);
			assertEquals(Intent.ACTION_VIEW, intent.getAction());
			assertEquals("market://search?q=" + Uri.encode(link[1]), intent.getDataString());
		}
	}

	@Test
	public void destroyedScreenStopsListening() {
		SharedPreferences prefs = settings.getPreferenceManager().getSharedPreferences();
		// A private map of SharedPreferencesImpl keyed by listener, where Settings itself is
		// registered.
		Map<?, ?> listeners = ReflectionHelpers.getField(prefs, "mListeners");
		assertTrue(listeners.containsKey(settings));
		// Drives the activity through onPause, onStop and onDestroy, where the listener must be
		// removed.
		controller.pause().stop().destroy();
		assertFalse(listeners.containsKey(settings));
	}
}
