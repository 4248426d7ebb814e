package com.mivorio.dev660519.app958578;

/**
 * Stand-in for the ad network's settings: the places an ad can be shown.
 */
public class AdSettings {

	public enum Placement {
		CONTENT
	}
}
