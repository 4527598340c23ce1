/*
 * Caches a coupon row's layout, coupon number and item name views plus its position for rebinding
 * reused rows.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class APCouponListViewHolder {
	public View cached_view;
	public LinearLayout couponItem;
	public TextView couponNumberView;
	public TextView itemNameView;
	public int position;
}
