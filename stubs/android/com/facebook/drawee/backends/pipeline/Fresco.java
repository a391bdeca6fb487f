/*
 * Stand-in for Fresco's entry point: the real pipeline needs Android-only native libraries.
 * SimpleDraweeView hands its images on to the program's own ImageLoader, so initialize has
 * nothing to set up.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {
	public static void initialize(Context context) {
	}
}
