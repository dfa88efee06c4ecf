/*
 * Fixes the photo screen of Gallery130466 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130466_Content extends GalleryContent {
	public Gallery130466_Content() {
		super(Gallery130466.class, "Gallery130466/gallery_0/", R.array.Gallery130466_photo_files,
				R.string.Gallery130466_activity_title);
	}
}
