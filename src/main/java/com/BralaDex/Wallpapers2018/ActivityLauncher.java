package com.BralaDex.Wallpapers2018;

import android.app.Activity;
import android.content.Intent;

/* Starts the screens that one screen opens. */
public final class ActivityLauncher {
	public static void start(Activity activity, Intent intent) {
		// Screens start other screens through this one call.
		activity.startActivity(intent);
	}
}
