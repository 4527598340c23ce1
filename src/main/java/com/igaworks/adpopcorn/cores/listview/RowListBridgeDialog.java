package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

/**
 * Builds one list row for the bridge dialog: an 85-unit thumbnail on the left and a text panel on
 * the right, inside a 109-unit-high white strip on a light grey frame.
 */
public class RowListBridgeDialog extends FrameLayout {
	private Context context;
	private int width;
	private String campaignKey;
	private boolean isComplete;
	private String TAG = "RowListBridgeDialog";

	public RowListBridgeDialog(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser,boolean isAdpie) {
		super(context);
		this.context = context;
		this.width = width;
		this.isComplete = data.getIsComplete();
		this.campaignKey = data.getCampaignKey();

		FrameLayout.LayoutParams linParams = null;
		// With isAdpie set, widths above 480 shrink to 90 percent (for example, 720 becomes 648).
		// Widths of 480 or less stay full.
		if(isAdpie == false){
			// The 109-unit height is multiplied by getInverseOfScale, so the row height follows
			// that factor, not a fixed pixel count.
			linParams = new FrameLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
		}else{
			if(this.width > 480){
				linParams = new FrameLayout.LayoutParams((int)((double)this.width * 0.9), (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
			}else{
				linParams = new FrameLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);
			}
		}
		FrameLayout fLin1 = new FrameLayout(this.context);
		fLin1.setLayoutParams(linParams);
		fLin1.setBackgroundColor(Color.parseColor("#e9edf0"));

		LinearLayout lin1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams lin1Params = new LinearLayout.LayoutParams(-1, -1);
		if(isAdpie == false){
			// Only the non-isAdpie row gets this outer padding. The isAdpie row relies on its
			// reduced width instead.
			lin1.setPadding((int)(7 * ApDisplaySetter.getInverseOfScale(this.context)), (int)(6 * ApDisplaySetter.getInverseOfScale(this.context)), (int)(7 * ApDisplaySetter.getInverseOfScale(this.context)), 0);
		}
		lin1.setBackgroundColor(Color.parseColor("#e9edf0"));
		lin1.setLayoutParams(lin1Params);
		lin1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lin2Params = null;
		if(isAdpie == false){
			// This width must match linParams above, or the white strip and its grey frame would
			// differ in size.
			lin2Params = new LinearLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
		}else{
			if(this.width > 480){
				lin2Params = new LinearLayout.LayoutParams((int)((double)this.width * 0.9), (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
			}else{
				lin2Params = new LinearLayout.LayoutParams(this.width, (int)(109 * ApDisplaySetter.getInverseOfScale(this.context)),(float) 0);
			}
		}
		LinearLayout.LayoutParams lin3Params = new LinearLayout.LayoutParams((int)(85 * ApDisplaySetter.getInverseOfScale(this.context)),(int)(85 * ApDisplaySetter.getInverseOfScale(this.context)));
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(-1, -1);

		LinearLayout lin2 = new LinearLayout(this.context);
		lin2.setLayoutParams(lin2Params);
		if(isAdpie == false){
			lin2.setPadding(10, 0, 10, 9);
		}else{
			lin2.setPadding(16, 0, 16, 9);
		}
		lin2.setOrientation(LinearLayout.HORIZONTAL);
		lin2.setGravity(Gravity.CENTER_VERTICAL);
		lin2.setBackgroundColor(Color.parseColor("#ffffff"));
		// Small numeric ids let callers find child views by id after the row is built. Changing
		// them breaks those lookups.
		lin2.setId(0x001);

		// Main Image
		LinearLayout imgLin = new LinearLayout(this.context);
		imgLin.setLayoutParams(lin3Params);
		imgLin.setGravity(Gravity.CENTER);
		imgLin.setId(0x002);

		ImageView img = new ImageView(this.context);
		img.setLayoutParams(imgParams);
		// The "thumb" tag lets callers find the image view by tag rather than by id.
		img.setTag("thumb");
		img.setId(0x003);

		imgLin.addView(img);

		LinearLayout lin3 = new LinearLayout(this.context);
		lin3.setOrientation(LinearLayout.HORIZONTAL);

		if(isAdpie == false){
			lin3.setPadding(0,(int)(10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
		}else{
			lin3.setPadding(0,(int)(10 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);
		}
		lin3.setGravity(Gravity.TOP);

		TextView tvTitle = new TextView(this.context);
		tvTitle.setId(0x004);

		lin3.addView(tvTitle);

		TextView tvSubTitle = new TextView(this.context);
		tvSubTitle.setId(0x005);


		RelativeLayout frTmp = new RelativeLayout(this.context);
		frTmp.setBackgroundColor(Color.TRANSPARENT);
		FrameLayout.LayoutParams lin3_1 = new FrameLayout.LayoutParams(-1, -2);
		frTmp.setLayoutParams(lin3_1);

		TextView templeft = new TextView(this.context);
		RelativeLayout.LayoutParams left2 = new RelativeLayout.LayoutParams(-2, -2);
		left2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		templeft.setPadding(0, (int)(6 * ApDisplaySetter.getInverseOfScale(this.context)), 0, 0);

		templeft.setId(0x006);
		frTmp.addView(templeft);

		TextView tempright = new TextView(this.context);

		if(isAdpie == false){
			RelativeLayout.LayoutParams right2 = new RelativeLayout.LayoutParams(-2, (int)(30 * ApDisplaySetter.getInverseOfScale(this.context)));
			right2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			right2.addRule(RelativeLayout.CENTER_IN_PARENT);
			right2.rightMargin = (int)(10 * ApDisplaySetter.getInverseOfScale(this.context));
			tempright.setLayoutParams(right2);
		}
		else{
			RelativeLayout.LayoutParams right2 = new RelativeLayout.LayoutParams(-2, (int)(30 * ApDisplaySetter.getInverseOfScale(this.context)));
			right2.addRule(RelativeLayout.CENTER_IN_PARENT);
			right2.leftMargin = (int)(30 * ApDisplaySetter.getInverseOfScale(this.context));
			tempright.setLayoutParams(right2);
			// The RIGHT_OF rule is added after setLayoutParams. It still applies because it
			// changes the same params object that tempright holds.
			right2.addRule(RelativeLayout.RIGHT_OF, templeft.getId());
		}

		tempright.setId(0x007);
		tempright.setPadding(0,0,4,0);


		// Completed campaigns get a grey badge. Otherwise a private preference keyed by
		// campaignKey picks between two blues. A missing key counts as not participated.
		if(this.isComplete){
			tempright.setBackgroundColor(Color.parseColor("#585858"));
		}else{
			SharedPreferences participatePrefs = this.context.getSharedPreferences("participateFlag", Context.MODE_PRIVATE);
			boolean participateFlag = participatePrefs.getBoolean(this.campaignKey, false);
			if(!participateFlag){
				tempright.setBackgroundColor(Color.parseColor("#71a3f5"));
			}else{
				tempright.setBackgroundColor(Color.parseColor("#21c5e3"));
			}
		}

		frTmp.addView(tempright);

		LinearLayout li2_info_panel = new LinearLayout(this.context);
		li2_info_panel.setOrientation(LinearLayout.VERTICAL);
		li2_info_panel.setGravity(Gravity.TOP);
		li2_info_panel.setPadding(10, 0, 5, 0);

		// This sum counts lin2's horizontal padding plus the panel's right padding. The panel's
		// left padding of 10 is not included.
		int li2_info_panel_width = lin2.getPaddingLeft() + lin2.getPaddingRight();
		li2_info_panel_width += li2_info_panel.getPaddingRight();

		// The panel width is the white strip's width minus the thumbnail width and that padding
		// sum. With width 720, isAdpie narrows the strip to 648, so with thumb 85 and isAdpie
		// padding 16+16+5 the panel gets 526.
		li2_info_panel.setLayoutParams(new LinearLayout.LayoutParams(lin2Params.width  - imgLin.getLayoutParams().width - li2_info_panel_width, -1,(float) 0));
		li2_info_panel.addView(lin3);
		li2_info_panel.addView(tvSubTitle);
		li2_info_panel.addView(frTmp);

		lin2.addView(imgLin);

		lin2.addView(li2_info_panel);

		lin1.addView(lin2);
		fLin1.addView(lin1);
		this.addView(fLin1);
	}

	/**
	 * Wraps the row in AbsListView params so it can be returned directly from a list adapter.
	 */
	public static RowListBridgeDialog MakeRowListView(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser,boolean isAdpie){
		RowListBridgeDialog row = new RowListBridgeDialog(context, width, height, data, jsonParser, isAdpie);
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(-1, -1);
		row.setLayoutParams(lParams);

		return row;
	}

}
