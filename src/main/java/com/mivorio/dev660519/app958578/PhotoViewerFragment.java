/*
 * Builds one viewer page: it inflates the layout, fills the title and caption from the fragment
 * arguments, and shows or hides the caption bar. It then loads the photo through ImageLoader, from
 * the cache or through an ImageLoadTask that fills the view later. Caption visibility is written
 * back into the arguments by setCaptionsVisible. The system keeps and restores a fragment's
 * arguments, so a page rebuilt after recreation shows the latest choice.
 */
package com.mivorio.dev660519.app958578;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	// Kept in the arguments, so a page restored after recreation shows the latest state.
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private ImageLoader imageLoader;
	private View captionBar;

	/**
	 * imageLoader is only held in a field, not in the arguments, so it is lost when the system
	 * recreates the fragment. onCreateView covers that case.
	 */
	public static PhotoViewerFragment newInstance(String path, String title, String caption,
			boolean captionsVisible, ImageLoader imageLoader) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		fragment.setArguments(args);
		fragment.imageLoader = imageLoader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.photoTitle)).setText(args.getString(TITLE));
		((TextView) view.findViewById(R.id.photoCaption)).setText(args.getString(CAPTION));
		captionBar = view.findViewById(R.id.captionBar);
		// Building the view applies the stored state without animating it.
		setCaptionsVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

		// A page restored by the pager is made without newInstance.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
		String path = args.getString(PATH);
		ImageView photoView = (ImageView) view.findViewById(R.id.photo);
		// The tag must equal the path before the lookup, because the load task only shows its
		// photo while the tag still matches.
		photoView.setTag(path);
		// On a cache hit the drawable comes back at once. On a miss the call returns null and the
		// task, already started, sets the photo later.
		BitmapDrawable drawable = imageLoader.getDrawable(path, new ImageLoadTask(photoView, path));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			// Clearing the tag marks the view as filled and stops any load for this path from
			// showing its result again.
			photoView.setTag(null);
		}
		// A long press on the photo opens the activity's context menu, so the menu is built and
		// handled in the activity rather than here.
		getActivity().registerForContextMenu(photoView);
		return view;
	}

	public void setCaptionsVisible(boolean visible, boolean animate) {
		// Storing the choice first means a page whose view is not built yet, or is rebuilt later,
		// picks it up in onCreateView.
		getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
		// captionBar is null before onCreateView runs. Only the arguments change then.
		if (captionBar != null) {
			if (animate) {
				captionBar.startAnimation(AnimationUtils.loadAnimation(getActivity(),
						visible ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			captionBar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}
}
