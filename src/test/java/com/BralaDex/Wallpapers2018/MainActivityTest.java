/*
 * Starts the activity the package's launch intent names, checks its title and that its Up arrow is
 * off, then taps each row and checks which gallery starts.
 */
package com.BralaDex.Wallpapers2018;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherListsTheGalleriesAndATapOpensThatGallery() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// "Wallpapers" is the expected app_name string.
		assertEquals("Wallpapers", main.getActionBar().getTitle());
		// Zero means the DISPLAY_HOME_AS_UP bit is off.
		assertEquals(0, main.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

		String[] galleries = { "Gallery130466", "Gallery197758", "Gallery130470", "Gallery130471",
				"Gallery130472", "Gallery130474", "Gallery130475" };
		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(galleries.length, list.getCount());
		for (int i = 0; i < galleries.length; i++) {
			// Row i reads "Gallery " plus i+1, while the class names in the same rows are not in
			// numeric order.
			assertEquals("Gallery " + (i + 1), list.getAdapter().getItem(i));
			list.performItemClick(list.getChildAt(i), i, i);
			// getNextStartedActivity removes the intent it returns, so each pass sees only its own
			// tap.
			assertEquals(MainActivity.class.getPackage().getName() + "." + galleries[i],
					shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
