package com.igaworks.adbrixtracersdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.igaworks.adbrixtracersdk.cores.AdPOPcornTracer;

/**
 * Image helpers of the promotion screens.
 */
public class DialogUtil {

	/** The bitmap scaled to width x height, with the rounded corners of AdPOPcornTracer's icons. */
	public static Bitmap getRoundedCornerBitmap(Context context, Bitmap bitmap, int width, int height) {
		// Scaling comes first so the corners are rounded at the final size. true turns on
		// filtering while scaling.
		return AdPOPcornTracer.getRoundedCornerBitmap(Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
