package com.BralaDex.Wallpapers2018;

import android.content.Context;

/* Gives the layout that a gallery screen shows. */
public final class LayoutIdResolver {
	public static int resolve(Context context) {
		// The context is not read, so every gallery screen gets the same layout.
		return R.layout.photo_index_main;
	}
}
