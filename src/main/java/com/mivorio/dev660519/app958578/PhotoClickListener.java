/*
 * Callback that receives the index of a tapped photo.
 */
package com.mivorio.dev660519.app958578;

/**
 * Told which photo of the index was tapped.
 */
public interface PhotoClickListener {
	void onPhotoClick(int index);
}
