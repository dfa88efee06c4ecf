package com.BralaDex.Wallpapers2018;

/* Receives the position of the tapped grid item. */
public interface ItemClickListener {
	void onItemClick(int position);
}
