package com.igaworks.adbrixtracersdk.cpe.common;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * The play button's area of the promotion screen, a LinearLayout laid over the repeated
 * background (RoundedRepeatShapDrawable) of the area that holds it.
 */
public class RepeatBGLinearLayout extends LinearLayout {

	/**
	 * Only the code constructor exists. Without a (Context, AttributeSet) one, this view can't be
	 * inflated from XML.
	 */
	public RepeatBGLinearLayout(Context context) {
		super(context);
	}
}
