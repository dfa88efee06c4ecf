/*
 * Fixes the photo screen of Gallery130470 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130470_Content extends GalleryContent {
	public Gallery130470_Content() {
		super(Gallery130470.class, "Gallery130470/gallery_3/", R.array.Gallery130470_photo_files,
				R.string.Gallery130470_activity_title);
	}
}
