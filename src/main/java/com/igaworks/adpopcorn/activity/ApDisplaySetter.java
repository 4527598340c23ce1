package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The SDK screens are drawn in design units of a 720-pixel-wide screen; these scale them to the
 * device: pixels = units * getInverseOfScale, units = pixels * getScale.
 */
public class ApDisplaySetter {

	private static final double DESIGN_WIDTH = 720.0;

	/** Pixels per design unit: the display's shorter side over 720, the same in both orientations. */
	public static double getInverseOfScale(Context context) {
		DisplayMetrics metrics = getDisplayXY(context);
		// For example, on a 1080 × 1920 display, 1080 / 720 = 1.5 px per unit, and getScale gives
		// 1 / 1.5 ≈ 0.667.
		return Math.min(metrics.widthPixels, metrics.heightPixels) / DESIGN_WIDTH;
	}

	public static double getScale(Context context) {
		return 1.0 / getInverseOfScale(context);
	}

	/** The display's size in pixels (widthPixels, heightPixels) in its present orientation. */
	public static DisplayMetrics getDisplayXY(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
