package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes of the promotion screens in pixels of the device.
 */
public class CPEConstant {

	/** A size in dp, in pixels: 10dp at density 2 is 20. */
	public static int calculateDpSize(Context context, float dp) {
		// The cast drops the fraction: 13dp at density 1.5 is 19.5px, returned as 19.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/** A text size in sp, in pixels (dp scaled by the user's font scale). */
	public static int calculateTextSize(Context context, float sp) {
		// The cast truncates here as well, and the font scale is applied on top of the density.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}
}
