package com.BralaDex.Wallpapers2018;

import android.app.Activity;
import android.content.Intent;

/**
 * How this build sets a wallpaper. Releases before API 9 stream it directly unless useChooser()
 * asks for the "Set as" chooser; when no app takes the chooser, hasFallback() says whether the
 * system wallpaper picker opens instead of the direct path.
 */
public final class WallpaperSupport {
	public static boolean useChooser() {
		// Always false, so releases before API 9 stream the wallpaper directly.
		return false;
	}

	public static boolean hasFallback() {
		// Always false, so an untaken chooser falls back to the direct path.
		return false;
	}

	public static void showFallback(Activity activity) {
		// ACTION_SET_WALLPAPER opens the system wallpaper picker.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
