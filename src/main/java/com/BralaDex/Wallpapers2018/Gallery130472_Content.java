/*
 * Fixes the photo screen of Gallery130472 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130472_Content extends GalleryContent {
	public Gallery130472_Content() {
		super(Gallery130472.class, "Gallery130472/gallery_5/", R.array.Gallery130472_photo_files,
				R.string.Gallery130472_activity_title);
	}
}
