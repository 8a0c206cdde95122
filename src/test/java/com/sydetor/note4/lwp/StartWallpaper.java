/*
 * Holds the helpers the other tests share, plus a start test that prints four frames 6 s apart and
 * then each top-level Settings key with its title. attachedEngine sets up the engine as the host
 * would, so it can draw. drawn reduces the canvas description to the last drawable named.
 */
package com.sydetor.note4.lwp;

import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceScreen;
import android.service.wallpaper.WallpaperService;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: Robolectric stands in for Android. It creates the wallpaper service and its engine as
 * the host does, shows a few frames, then opens Settings. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {
	/** The host's part: the service's engine, with the surface usable as when the host attaches it. */
	static WallpaperService.Engine attachedEngine(LiveWallsEng service) {
		WallpaperService.Engine engine = service.onCreateEngine();
		// onCreateEngine alone leaves this flag false, and the engine's surface holder hands out
		// no canvas until it is set.
		ReflectionHelpers.setField(engine, "mDrawingAllowed", true);
		return engine;
	}

	/** What the last frame drew, as "drawable/nN". */
	static String drawn(LiveWallsEng service) {
		// Robolectric's canvas description logs each drawing call, including the bitmap's resource
		// name.
		String description = shadowOf(service.c).getDescription();
		// (?s) lets . cross newlines, and the greedy prefix keeps the last match:
		// "…drawable/n3…drawable/n4" gives drawable/n4. Without any match, the whole description
		// comes back.
		return description.replaceAll("(?s).*(drawable/n\\d+).*", "$1");
	}

	@Test
	public void start() {
		LiveWallsEng service = Robolectric.setupService(LiveWallsEng.class);
		WallpaperService.Engine engine = attachedEngine(service);
		engine.onVisibilityChanged(true);
		for (int frame = 1; frame <= 4; frame++) {
			System.out.println("frame " + frame + ": " + drawn(service));
			// 6 s is the default delay, so each print shows the next image.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
		}
		PreferenceScreen screen = Robolectric.setupActivity(Settings.class).getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++) {
			System.out.println("setting: " + screen.getPreference(i).getKey() + " - " + screen.getPreference(i).getTitle());
		}
	}
}
