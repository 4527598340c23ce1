/*
 * Builds a fixed view tree for one campaign history row, giving its four text views the ids 1 to
 * 4. The constructor takes a list model and a JSON parser but reads neither, and no text is set
 * here. Most sizes are scaled by ApDisplaySetter.getInverseOfScale(context); a few paddings are
 * raw pixels.
 */
package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

public class CampaignHistoryListView extends FrameLayout {

    /**
     * Builds the row and gives it AbsListView.LayoutParams, the params type an AbsListView uses
     * for its child rows, filling the width and height of the slot.
     */
    public static CampaignHistoryListView MakeRowListView(Context context, ApCampaignHistoryListModel listModel, APListJsonParser jsonParser){

        CampaignHistoryListView listView = new CampaignHistoryListView(context, listModel, jsonParser);
        AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(p);

        return listView;
    }

    public CampaignHistoryListView(final Context context, ApCampaignHistoryListModel listModel, APListJsonParser jsonParser) {
        super(context);

        FrameLayout outerLayout = new FrameLayout(context);
        FrameLayout.LayoutParams outerLayoutParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, (int)(109 * ApDisplaySetter.getInverseOfScale(context)), 0);
        outerLayout.setLayoutParams(outerLayoutParam);
        outerLayout.setBackgroundColor(Color.parseColor("#e9edf0"));

        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // Scaled side padding of 7 and top padding of 6, with no bottom padding, around the white
        // card.
        layout.setPadding((int)(7 * ApDisplaySetter.getInverseOfScale(context)), (int)(6 * ApDisplaySetter.getInverseOfScale(context)), (int)(7 * ApDisplaySetter.getInverseOfScale(context)), 0);
        layout.setBackgroundColor(Color.parseColor("#e9edf0"));
        layout.setLayoutParams(layoutParam);
        layout.setOrientation(LinearLayout.VERTICAL);

        // The white card gets the same scaled 109 height as the outer frame, and a weight of 0.
        LinearLayout.LayoutParams innerLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)(109 * ApDisplaySetter.getInverseOfScale(context)), 0f);
        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setLayoutParams(innerLayoutParam);
        // These paddings, like the button's 4, 0, 4, 0 and textLayout's 10, 0, 5, 0, are raw
        // pixels and are not scaled.
        innerLayout.setPadding(10, 0, 10, 9);
        innerLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerLayout.setGravity(Gravity.CENTER_VERTICAL);
        innerLayout.setBackgroundColor(Color.parseColor("#ffffff"));

        LinearLayout innerTopLayout = new LinearLayout(context);
        innerTopLayout.setOrientation(LinearLayout.HORIZONTAL);
        innerTopLayout.setGravity(Gravity.TOP);

        TextView tvCampaignName = new TextView(context);
        // Ids 1 to 4 identify the name, description, type and button views. These are the handles
        // by which the texts can be looked up with findViewById.
        tvCampaignName.setId(1);
        innerTopLayout.addView(tvCampaignName);

        TextView tvCampaignDescription = new TextView(context);
        // Not attached yet; it is added to textLayout below, between the name row and the
        // type/button row.
        tvCampaignDescription.setId(2);


        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams relativeLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        relativeLayout.setLayoutParams(relativeLayoutParams);

        TextView tvCampaignType = new TextView(context);
        RelativeLayout.LayoutParams tvCampaignTypeParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tvCampaignTypeParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvCampaignType.setPadding(0, (int)(6 * ApDisplaySetter.getInverseOfScale(context)), 0, 0);
        tvCampaignType.setId(3);
        relativeLayout.addView(tvCampaignType);

        TextView tvCampaignButton = new TextView(context);
        // The button is a fixed 30 scaled units tall, pinned to the parent's right edge and
        // centered, with a scaled right margin of 5.
        RelativeLayout.LayoutParams tvCampaignButtonParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, (int)(30 * ApDisplaySetter.getInverseOfScale(context)));
        tvCampaignButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tvCampaignButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvCampaignButtonParams.rightMargin = (int)(5 * ApDisplaySetter.getInverseOfScale(context));

        tvCampaignButton.setLayoutParams(tvCampaignButtonParams);
        tvCampaignButton.setId(4);
        tvCampaignButton.setPadding(4, 0, 4, 0);
        tvCampaignButton.setBackgroundColor(Color.parseColor("#71a3f5"));

        relativeLayout.addView(tvCampaignButton);


        LinearLayout textLayout = new LinearLayout(context);
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textLayout.setLayoutParams(textLayoutParam);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        textLayout.setGravity(Gravity.TOP);
        textLayout.setPadding(10, 0, 5, 0);

        // Adding in this order sets the vertical stacking: name, then description, then the type
        // and button row.
        textLayout.addView(innerTopLayout);
        textLayout.addView(tvCampaignDescription);
        textLayout.addView(relativeLayout);

        innerLayout.addView(textLayout);

        layout.addView(innerLayout);

        outerLayout.addView(layout);

        // Final nesting: this row, then outerLayout, then the padded layout, then the white
        // innerLayout, then textLayout.
        addView(outerLayout);
    }

}
