/*
 * Stand-in for Fresco's entry point: the real pipeline needs Android-only native libraries.
 * SimpleDraweeView hands its images on to the program's own ImageLoader, so initialize only
 * records that the program asked for it.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
	private static boolean initialized;

	public static void initialize(Context context) {
		initialized = true;
	}

	public static boolean hasBeenInitialized() {
		return initialized;
	}
}
