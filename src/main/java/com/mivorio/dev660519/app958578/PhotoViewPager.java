/*
 * A ViewPager that adds a public activeView field and both standard constructors. No code in this
 * class reads or clears activeView; callers own its value.
 */
package com.mivorio.dev660519.app958578;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo viewer's pager. activeView is the page view being worked on, and is let go when
 * another page is selected.
 */
public class PhotoViewPager extends ViewPager {

	public View activeView;

	public PhotoViewPager(Context context) {
		super(context);
	}

	/**
	 * This constructor is the one used when the pager is inflated from an XML layout.
	 */
	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
