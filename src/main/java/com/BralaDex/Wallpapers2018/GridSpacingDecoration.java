package com.BralaDex.Wallpapers2018;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/* Puts the given dp of space between the cells of a grid. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int spacing;

	public GridSpacingDecoration(Context context, float dp) {
		// This is rounded to whole pixels: 4 dp at density 1.5 gives 6 px.
		spacing = Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * With odd spacing, right and bottom take the larger half: 7 px gives 3 on the left and top
	 * and 4 on the right and bottom.
	 */
	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// Each cell takes half of the space on each side, so neighbours are a whole space apart.
		outRect.set(spacing / 2, spacing / 2, spacing - spacing / 2, spacing - spacing / 2);
	}
}
