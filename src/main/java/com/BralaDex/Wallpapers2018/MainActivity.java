/*
 * Lists the galleries by title and starts the tapped one. The two arrays are parallel: row i shows
 * titles[i] and a tap on it starts galleries[i], so both must keep the same order and length. As
 * the root screen it has no parent and turns the Up arrow off.
 */
package com.BralaDex.Wallpapers2018;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/* The start screen: the galleries by title; a tap opens one. */
public class MainActivity extends AndromoActivity implements AdapterView.OnItemClickListener {
	/**
	 * This order is the order of the list; the test expects Gallery130466 first and Gallery130475
	 * last.
	 */
	private static final Class<?>[] galleries = { Gallery130466.class, Gallery197758.class,
			Gallery130470.class, Gallery130471.class, Gallery130472.class, Gallery130474.class,
			Gallery130475.class };
	private static final int[] titles = { R.string.Gallery130466_activity_title,
			R.string.Gallery197758_activity_title, R.string.Gallery130470_activity_title,
			R.string.Gallery130471_activity_title, R.string.Gallery130472_activity_title,
			R.string.Gallery130474_activity_title, R.string.Gallery130475_activity_title };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.app_name);
		// Ids are resolved to strings once at creation, because ArrayAdapter shows each element's
		// toString and an Integer would show as a number.
		String[] names = new String[titles.length];
		for (int i = 0; i < titles.length; i++) {
			names[i] = getString(titles[i]);
		}
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes galleries directly; the list has titles.length rows, so galleries must
		// be at least that long.
		ActivityLauncher.start(this, new Intent(this, galleries[position]));
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Main";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// Empty, matching isParentReachable below, which turns the Up arrow off.
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
	}
}
