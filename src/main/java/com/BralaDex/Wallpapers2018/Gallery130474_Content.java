/*
 * Fixes the photo screen of Gallery130474 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130474_Content extends GalleryContent {
	public Gallery130474_Content() {
		super(Gallery130474.class, "Gallery130474/gallery_6/", R.array.Gallery130474_photo_files,
				R.string.Gallery130474_activity_title);
	}
}
