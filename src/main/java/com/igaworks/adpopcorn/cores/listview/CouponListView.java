/*
 * Builds a fixed view tree for one coupon row: a container with id 10 holding a main text view (id
 * 20, black) and a sub text view (id 30, orange-red). The constructor takes a coupon model and a
 * JSON parser but reads neither, and no text is set. All margins, paddings and text sizes are
 * scaled by ApDisplaySetter.getInverseOfScale(context).
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

public class CouponListView extends LinearLayout {

    /**
     * Sets AbsListView.LayoutParams filling both dimensions, the params type an AbsListView uses
     * for its child rows.
     */
    public static CouponListView MakeRowListView(Context context, ApCouponListModel listModel, APListJsonParser jsonParser){
        CouponListView listView = new CouponListView(context, listModel, jsonParser);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(p);

        return listView;
    }

    public CouponListView(final Context context, ApCouponListModel listModel, APListJsonParser jsonParser) {
        super(context);

        LinearLayout outerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams outerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        outerLayout.setLayoutParams(outerLayoutParams);
        outerLayout.setBackgroundColor(Color.parseColor("#e9edf0"));
        outerLayout.setOrientation(LinearLayout.VERTICAL);


        LinearLayout innerLayout = new LinearLayout(context);
        LinearLayout.LayoutParams innerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        innerLayout.setBackgroundColor(Color.parseColor("#e9edf0"));
        innerLayout.setLayoutParams(innerLayoutParams);
        innerLayout.setVerticalScrollBarEnabled(true);

        LinearLayout contentRoot = new LinearLayout(context);
        LinearLayout.LayoutParams contentLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Scaled margins of 6 on top and 7 on each side; with a factor of 2 these become 12 and 14
        // pixels.
        contentLP.topMargin = (int)(6 * (ApDisplaySetter.getInverseOfScale(context)));
        contentLP.leftMargin = (int)(7 * (ApDisplaySetter.getInverseOfScale(context)));
        contentLP.rightMargin = (int)(7 * (ApDisplaySetter.getInverseOfScale(context)));
        contentRoot.setOrientation(LinearLayout.VERTICAL);
        contentRoot.setLayoutParams(contentLP);
        // Scaled inner padding of 9 above and 3 below the two text views.
        contentRoot.setPadding(0, (int)(9 * (ApDisplaySetter.getInverseOfScale(context))), 0, (int)(3 * (ApDisplaySetter.getInverseOfScale(context))));
        // Ids 10, 20 and 30 are the handles by which the container and its two text views can be
        // found with findViewById.
        contentRoot.setId(10);

        TextView tvMainDesc = new TextView(context);
        tvMainDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvMainDesc.setPadding((int)(10 * (ApDisplaySetter.getInverseOfScale(context))), (int)(7 * (ApDisplaySetter.getInverseOfScale(context))), 0,
                (int)(8 * (ApDisplaySetter.getInverseOfScale(context))));
        tvMainDesc.setTextColor(Color.parseColor("#000000"));
        // COMPLEX_UNIT_PX treats the value as raw pixels, so the system font-size setting is not
        // applied. With a factor of 1.5, 22 becomes 33 pixels.
        tvMainDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(22 * ApDisplaySetter.getInverseOfScale(context)));
        tvMainDesc.setId(20);
        contentRoot.addView(tvMainDesc);

        TextView tvSubDesc = new TextView(context);
        tvSubDesc.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tvSubDesc.setPadding((int)(10 * (ApDisplaySetter.getInverseOfScale(context))), 0, 0,
                (int)(10 * (ApDisplaySetter.getInverseOfScale(context))));
        tvSubDesc.setTextColor(Color.parseColor("#ff8d6c"));
        // The sub text uses 16 scaled pixels, smaller than the main text's 22.
        tvSubDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(16 * ApDisplaySetter.getInverseOfScale(context)));
        tvSubDesc.setId(30);
        contentRoot.addView(tvSubDesc);

        innerLayout.addView(contentRoot);


        outerLayout.addView(innerLayout);

        // Final nesting: this row, then outerLayout, then innerLayout, then contentRoot with the
        // two text views.
        addView(outerLayout);
    }

}
