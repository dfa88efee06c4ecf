/*
 * Each subclass fixes a gallery's class, asset folder, photo-file array and title in its
 * constructor. The base activity's onCreate sets the layout and toolbar, then this onCreate sets
 * the title, reads the "index_position" extra, joins the chosen file name onto the folder and
 * decodes that asset into the photo view. The stored gallery class becomes the Up target through
 * getParentClassNamesArray.
 */
package com.BralaDex.Wallpapers2018;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of a gallery full size: the "index_position" entry of the gallery's photo_files
 * array, from its asset folder. Up goes back to the gallery.
 */
public abstract class GalleryContent extends AndromoActivity {
	/**
	 * Static, so a single checker serves every instance of every subclass.
	 */
	private static AndromoActivity.StyleChecker styleChecker = new AndromoActivity.StyleChecker();
	private final Class<?> gallery;
	/**
	 * Ends in a slash, so an array entry is appended directly, as in "Gallery130466/gallery_0/"
	 * plus a file name.
	 */
	private final String folder;
	private final int photoFilesId;
	private final int titleId;

	protected GalleryContent(Class<?> gallery, String folder, int photoFilesId, int titleId) {
		this.gallery = gallery;
		this.folder = folder;
		this.photoFilesId = photoFilesId;
		this.titleId = titleId;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The base onCreate must run first: it sets the layout, so findViewById below finds
		// R.id.photo.
		super.onCreate(savedInstanceState);
		setToolbarTitle(titleId);
		String[] photoFiles = getResources().getStringArray(photoFilesId);
		// A missing extra gives 0, the first photo; an index past the array's end throws
		// ArrayIndexOutOfBoundsException.
		String path = folder + photoFiles[getIntent().getIntExtra("index_position", 0)];
		try {
			InputStream stream = getAssets().open(path);
			((ImageView) findViewById(R.id.photo)).setImageDrawable(Drawable.createFromStream(stream, path));
			stream.close();
		} catch (IOException e) {
			// An asset that cannot be opened leaves the photo view empty while the screen still
			// shows.
			e.printStackTrace();
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The base class's Up handler starts element 0, so Up returns to this gallery.
		return new String[] { gallery.getName() };
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// The Up arrow shows only when the app_style string equals "material".
		return styleChecker.matchesStyle(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content_main);
	}
}
