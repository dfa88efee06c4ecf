package com.BralaDex.Wallpapers2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toolbar;

/**
 * Base of every screen. It shows the screen's layout, makes the layout's toolbar the action bar
 * and, where the parent screen is reachable, takes Up back to it.
 */
public abstract class AndromoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, or the toolbar lookup below finds nothing.
		setContentView();
		if (isToolbarEnabled()) {
			setActionBar((Toolbar) findViewById(R.id.toolbar));
			// Up shows only where the parent can be reached, because pressing it reads the first
			// parent name.
			getActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
		}
	}

	/* The activity's title is the one that its toolbar shows. */
	protected void setToolbarTitle(int titleId) {
		setTitle(titleId);
	}

	/* Up starts the first parent screen, reusing an open one, and closes this one. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		// Only the first parent is used. An empty array would throw here, so screens without a
		// parent keep Up hidden.
		Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
		// CLEAR_TOP reuses the parent if it is already in the task and closes the screens above
		// it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		ActivityLauncher.start(this, intent);
		finish();
		return true;
	}

	/* Called when the ads are to be loaded later than the screen. */
	public void onDelayedAdLoad() {
	}

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	protected abstract void setContentView();

	/* Tells whether the app is built in the given style. */
	public static class StyleChecker {
		public boolean matchesStyle(Context context, String style) {
			return style.equals(context.getString(R.string.app_style));
		}
	}
}
