/*
 * Drives a LiveWallsEng service and its TestPatternEngine under Robolectric by advancing the
 * paused main looper in whole seconds, then reads which drawable the last frame drew. setUp gives
 * each test a fresh service, an engine whose surface can be drawn on, and the preferences file the
 * engine reads. The tests trace the slideshow timing, stopping when hidden or destroyed, settings
 * changed while running, double tap, the press sound and offset changes.
 */
package com.sydetor.note4.lwp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class LiveWallsEngTest {
	LiveWallsEng service;
	LiveWallsEng.TestPatternEngine engine;
	SharedPreferences prefs;

	@Before
	public void setUp() {
		// The host's part: Robolectric's MediaPlayer plays only media it has been told about.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		service = Robolectric.setupService(LiveWallsEng.class);
		engine = (LiveWallsEng.TestPatternEngine) StartWallpaper.attachedEngine(service);
		prefs = service.getSharedPreferences(LiveWallsEng.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Runs every post due within the given seconds of main-looper time before reading the frame.
	 */
	private String drawnAfter(int seconds) {
		ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
		return StartWallpaper.drawn(service);
	}

	private void touch(int action, long time) {
		// Down time equals event time, and every touch lands at x 40, y 50.
		engine.onTouchEvent(MotionEvent.obtain(time, time, action, 40, 50, 0));
	}

	/**
	 * Two 50 ms presses with the second down 70 ms after the first up.
	 */
	private void doubleTap() {
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, time);
		touch(MotionEvent.ACTION_UP, time + 50);
		touch(MotionEvent.ACTION_DOWN, time + 120);
		touch(MotionEvent.ACTION_UP, time + 170);
	}

	@Test
	public void slideshowDrawsAtOnceThenAfterEachDelayAndWrapsToTheFirstImage() {
		// Becoming visible draws n3 at once; n3 still shows at 5 s and n4 at 6 s, so the default
		// delay is 6 s.
		engine.onVisibilityChanged(true);
		assertEquals("drawable/n3", StartWallpaper.drawn(service));
		assertEquals("drawable/n3", drawnAfter(5));
		assertEquals("drawable/n4", drawnAfter(1));
		// Written directly: the next tick then draws n24, and the one after wraps to n1.
		service.count = 20;
		assertEquals("drawable/n24", drawnAfter(6));
		assertEquals("drawable/n1", drawnAfter(6));
	}

	@Test
	public void hiddenOrWithoutSurfaceItDrawsNoMore() {
		engine.onVisibilityChanged(true);
		// While hidden, 12 s pass with no new frame; showing again draws the next image, n4, at
		// once.
		engine.onVisibilityChanged(false);
		assertEquals("drawable/n3", drawnAfter(12));
		engine.onVisibilityChanged(true);
		assertEquals("drawable/n4", StartWallpaper.drawn(service));
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		assertEquals("drawable/n4", drawnAfter(12));
	}

	@Test
	public void delayWrittenWhileRunningIsTakenUp() {
		engine.onVisibilityChanged(true);
		// The tick already scheduled still comes at 6 s, and only later ticks use the new 2 s
		// delay.
		prefs.edit().putString("livewallpaper_testpattern", "2").commit();
		assertEquals("drawable/n4", drawnAfter(6));
		assertEquals("drawable/n5", drawnAfter(2));
	}

	@Test
	public void doubleTapShowsTheNextImageAndRestartsTheDelayOnlyWhenOn() {
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// Coming 4 s into the delay, the tap draws n4 at once, and n5 comes a full 6 s after the
		// tap, not 2 s.
		doubleTap();
		assertEquals("drawable/n4", StartWallpaper.drawn(service));
		assertEquals("drawable/n4", drawnAfter(5));
		assertEquals("drawable/n5", drawnAfter(1));
		prefs.edit().putBoolean("doubletap", false).commit();
		doubleTap();
		assertEquals("drawable/n5", StartWallpaper.drawn(service));
	}

	@Test
	public void pressPlaysTheSoundOncePerPressAndOnlyWhenOn() {
		List<MediaPlayer> played = new ArrayList<>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(player));
		// Cleared so the test can see that a press fills in the screen size.
		LiveWallsEng.screenWidth = 0;
		long time = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, time);
		// A second down before any up starts no second player.
		touch(MotionEvent.ACTION_DOWN, time);
		assertEquals(1, played.size());
		assertEquals(R.raw.s2, shadowOf(played.get(0)).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(played.get(0)).getState());
		assertEquals(40f, LiveWallsEng.touchx, 0);
		assertEquals(50f, LiveWallsEng.touchy, 0);
		assertTrue(LiveWallsEng.screenWidth > 0 && LiveWallsEng.screenHeight > 0);
		// Completion moves the player to END, the state that follows release.
		shadowOf(played.get(0)).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(played.get(0)).getState());

		// A press needs an up before the next down; after it, the next press plays again.
		touch(MotionEvent.ACTION_UP, time);
		touch(MotionEvent.ACTION_DOWN, time);
		touch(MotionEvent.ACTION_UP, time);
		assertEquals(2, played.size());
		prefs.edit().putBoolean("playsound", false).commit();
		touch(MotionEvent.ACTION_DOWN, time);
		touch(MotionEvent.ACTION_UP, time);
		assertEquals(2, played.size());
	}

	@Test
	public void offsetsChangingRestartsTheDelay() {
		engine.onVisibilityChanged(true);
		ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
		// Offsets change at 4 s: n3 still shows 5 s later, and n4 comes 6 s after the change.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -100, 0);
		assertEquals("drawable/n3", drawnAfter(5));
		assertEquals("drawable/n4", drawnAfter(1));
	}

	@Test
	public void destroyedEngineDrawsNoMoreAndStopsListening() {
		engine.onVisibilityChanged(true);
		engine.onDestroy();
		prefs.edit().putString("livewallpaper_testpattern", "2").commit();
		assertEquals("drawable/n3", drawnAfter(12));
		// The delay stays 6 after onDestroy, so the engine no longer reads preference changes.
		assertEquals(6, service.delay);
	}
}
