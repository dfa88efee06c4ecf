/*
 * Stand-in for the ad service, which is not rebuilt here: it shows no ad and changes nothing.
 */
package com.BralaDex.Wallpapers2018;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
	public static void load(Activity activity, LinearLayout adLayout) {
	}
}
