/*
 * Fixes the photo screen of Gallery130475 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130475_Content extends GalleryContent {
	public Gallery130475_Content() {
		super(Gallery130475.class, "Gallery130475/gallery_7/", R.array.Gallery130475_photo_files,
				R.string.Gallery130475_activity_title);
	}
}
