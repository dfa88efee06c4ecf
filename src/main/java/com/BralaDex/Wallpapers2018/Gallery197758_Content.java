/*
 * Fixes the photo screen of Gallery197758 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery197758_Content extends GalleryContent {
	public Gallery197758_Content() {
		super(Gallery197758.class, "Gallery197758/gallery_1/", R.array.Gallery197758_photo_files,
				R.string.Gallery197758_activity_title);
	}
}
