package com.igaworks.adpopcorn.cores.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class RecycleUtils {

	/**
	 * Lets go of the images of a closed screen: detaches every background and image drawable in the
	 * view tree, so the bitmaps the screen recycled are no longer drawn or held.
	 */
	public static void recursiveRecycle(View root) {
		// Null ends a branch, so a missing root or child is ignored.
		if (root == null)
			return;

		root.setBackgroundDrawable(null);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				recursiveRecycle(group.getChildAt(i));
			}
		}
		// The ImageView's background is already cleared above; this drops its image.
		if (root instanceof ImageView) {
			((ImageView) root).setImageDrawable(null);
		}
	}
}
