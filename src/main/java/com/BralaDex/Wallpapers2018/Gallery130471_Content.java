/*
 * Fixes the photo screen of Gallery130471 to its asset folder, photo list and title.
 */
package com.BralaDex.Wallpapers2018;

public class Gallery130471_Content extends GalleryContent {
	public Gallery130471_Content() {
		super(Gallery130471.class, "Gallery130471/gallery_4/", R.array.Gallery130471_photo_files,
				R.string.Gallery130471_activity_title);
	}
}
