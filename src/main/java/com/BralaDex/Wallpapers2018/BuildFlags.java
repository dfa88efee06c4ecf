package com.BralaDex.Wallpapers2018;

/* Features that a build can switch off. */
public final class BuildFlags {
	public static boolean isWallpaperDisabled() {
		// Always false, so the wallpaper feature stays switched on.
		return false;
	}
}
