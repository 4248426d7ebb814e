/*
 * Subclasses RecyclerView only to drop its adapter when the view leaves its window; the three
 * constructors just pass their arguments to the superclass.
 */
package com.mivorio.dev660519.app958578;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
	public DetachingRecyclerView(Context context) {
		super(context);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Called after the superclass detaches; passing true also removes and recycles the views
		// the old adapter had bound.
		swapAdapter(null, true);
	}
}
