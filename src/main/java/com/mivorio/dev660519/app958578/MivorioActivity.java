/*
 * Abstract base activity. Subclasses answer the abstract questions: whether they are detail
 * screens, whether they show a toolbar, which layout to set, and their parent class names.
 * onCreate uses those answers in a fixed order: the detail style before super.onCreate, then the
 * layout, then the Up arrow, then onToolbarSwatchReady. Up is handled by loading the first parent
 * class name and starting that screen with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.mivorio.dev660519.app958578;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens. It sets the screen's layout, its action bar with the Up arrow to the
 * parent screen, the detail styles of detail screens and the toolbar colour.
 */
public abstract class MivorioActivity extends AppCompatActivity {

	/**
	 * Tells whether a screen's parent, the first class of its getParentClassNamesArray(), exists,
	 * so that Up can lead to it.
	 */
	public static class NavigationHelper {
		/**
		 * The result depends only on whether the first parent class name loads. The theme argument
		 * is not read.
		 */
		public boolean isParentReachable(MivorioActivity activity, String theme) {
			return activity.getParentClass() != null;
		}
	}

	protected abstract boolean isParentReachable();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean getHandleCustomWindowColor();

	/** Calls setContentView with the screen's layout. */
	protected abstract void setContentView();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract String getActivityTitleForAnalytics();

	/** Fully qualified class names of the screen's parents, the nearest first. */
	public abstract String[] getParentClassNamesArray();

	/** The style laid over the theme when isDetailActivity(). */
	protected int getDetailOverridesResId() {
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	/** Called once the action bar is set up, with its colour and its text colour. */
	protected void onToolbarSwatchReady(int toolbarColor, int toolbarTextColor) {
	}

	public void onDelayedAdLoad() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (isDetailActivity()) {
			// The style must be applied before super.onCreate inflates anything, or the detail
			// overrides would not affect the views.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();

		ActionBar actionBar = getSupportActionBar();
		// With no action bar, or with the toolbar disabled, the Up arrow is left as the theme sets
		// it.
		if (actionBar != null && isToolbarEnabled()) {
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
		// The dark action bar draws its title in white.
		onToolbarSwatchReady(ConfigHelper.getToolbarColor(this), Color.WHITE);
	}

	protected void setToolbarTitle(int titleResId) {
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(titleResId);
		}
	}

	private Class<?> getParentClass() {
		String[] parents = getParentClassNamesArray();
		try {
			// An empty array means there is no parent. A name that does not load also yields null,
			// so the Up arrow is not shown for it and Up falls through to super.
			return parents.length > 0 ? Class.forName(parents[0]) : null;
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the home (Up) item navigates to the parent. Every other item goes to super.
		Class<?> parent = item.getItemId() == android.R.id.home ? getParentClass() : null;
		if (parent != null) {
			Intent intent = new Intent(this, parent);
			// CLEAR_TOP reuses a parent instance already in the task and removes the screens above
			// it, and finish removes this screen even when no such instance exists.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
