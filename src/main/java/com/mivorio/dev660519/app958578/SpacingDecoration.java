/*
 * An item decoration that gives every cell the same inset on all four sides, half the requested
 * gap converted from dp to pixels. Two neighbouring cells together leave the full gap between
 * them, while the outer edge of the grid gets only half.
 */
package com.mivorio.dev660519.app958578;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Keeps a gap of the given size in dp between the cells of a grid: half of it on each side of
 * every cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public SpacingDecoration(Context context, float spacingDp) {
		// The pixel value is halved and then truncated. For example, 8 dp at density 2 gives 16 px
		// and 8 per side, while 5 dp at density 1.5 gives 7.5 px and 3 per side, leaving a 6 px
		// gap.
		halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
