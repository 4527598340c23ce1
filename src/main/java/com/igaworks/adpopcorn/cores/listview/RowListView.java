package com.igaworks.adpopcorn.cores.listview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.activity.ApDisplaySetter;

import java.util.ArrayList;
import java.util.List;

/*
 *   RowListView 는 List 영역 뷰
 */

public class RowListView extends FrameLayout {
	/**
	 * Builds one list row: a 105-unit thumbnail, a text column, and a status column on the right.
	 * Badge types 8 and 111 get an overlay badge image and a text-based status column.
	 */
	private Context context;
	private String TAG = "RowListView";
	/**
	 * Public list of bitmaps for this row. Nothing in this class adds to or reads from it.
	 */
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

	private int width;
	private int badgeType;
	private String tag;
	private boolean isComplete;
	private int remainDay;
	private int height;


	public RowListView(Context context, int width, int height,	ApListJsonArrayModel data, APListJsonParser jsonParser) {
		super(context);
		this.context = context;
		this.width = width;
		this.height = height;
		this.badgeType = data.getBadgeTypeNew();
		this.tag = data.getTag();
		this.isComplete  = data.getIsComplete();
		this.remainDay = data.getRemainDay();

		FrameLayout.LayoutParams linParams = new FrameLayout.LayoutParams(
				this.width, (int) (130 * ApDisplaySetter
						.getInverseOfScale(this.context)),Gravity.NO_GRAVITY);

		FrameLayout fLin1 = new FrameLayout(this.context);
		fLin1.setLayoutParams(linParams);

		LinearLayout lin1 = new LinearLayout(this.context);
		LinearLayout.LayoutParams lin1Params = new LinearLayout.LayoutParams(-1, -1);
		lin1.setBackgroundColor(Color.GRAY);

		lin1.setLayoutParams(lin1Params);
		lin1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout.LayoutParams lin2Params = new LinearLayout.LayoutParams(
				this.width,
				(int) (130 * ApDisplaySetter.getInverseOfScale(this.context)),
				(float) 0);
		// Rows whose tag is not "0" get a 1-pixel top margin, which shows the grey lin1 background
		// as a divider. A null tag throws here.
		if(!this.tag.equalsIgnoreCase("0")){
			lin2Params.topMargin = 1;
		}

		// The badge square is 70 percent of the row height. For example, a 130-unit height of 130
		// px gives 91 px.
		RelativeLayout.LayoutParams thumbParams = new RelativeLayout.LayoutParams((int)(lin2Params.height * 0.7), (int)(lin2Params.height * 0.7));
		LinearLayout.LayoutParams lin3Params = new LinearLayout.LayoutParams(
				(int) (105 * ApDisplaySetter.getInverseOfScale(this.context)),
				(int) (105 * ApDisplaySetter.getInverseOfScale(this.context)));
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(-1, -1);
		LinearLayout.LayoutParams lin3_1Params = new LinearLayout.LayoutParams(
				(int) (23 * ApDisplaySetter.getInverseOfScale(this.context)),
				(int) (23 * ApDisplaySetter.getInverseOfScale(this.context)));
		lin3_1Params.rightMargin = 3;

		FrameLayout.LayoutParams lin4Params = new FrameLayout.LayoutParams(-1,-2);
		LinearLayout.LayoutParams lin5Params = new LinearLayout.LayoutParams(
				(int) (45 * ApDisplaySetter.getInverseOfScale(this.context)),
				-1);

		LinearLayout lin2 = new LinearLayout(this.context);
		lin2.setLayoutParams(lin2Params);
		lin2.setOrientation(LinearLayout.HORIZONTAL);
		lin2.setGravity(Gravity.CENTER_VERTICAL);
		lin2.setTag(this.tag);

		lin2.setPadding(15, 5, 5, 5);
		lin2.setId(0x001);

		RelativeLayout rLin = new RelativeLayout(this.context);
		rLin.setId(0x002);
		ImageView badgetType = new ImageView(this.context);

		// For badge types 8 and 111, the row goes inside a RelativeLayout so the badge image can
		// overlap its left edge.
		if(this.badgeType == 8 || this.badgeType == 111){
			FrameLayout.LayoutParams flParsms = new FrameLayout.LayoutParams(lin2Params.width, lin2Params.height);
			rLin.setLayoutParams(flParsms);
			badgetType = new ImageView(this.context);
			badgetType.setId(0x003);
			thumbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			badgetType.setLayoutParams(thumbParams);
			badgetType.setScaleType(ScaleType.FIT_XY);
			badgetType.setBackgroundColor(Color.TRANSPARENT);
		}

		LinearLayout tmpLin = new LinearLayout(this.context);
		tmpLin.setLayoutParams(lin3Params);
		tmpLin.setGravity(Gravity.CENTER);
		tmpLin.setId(0x004);

		ImageView imgView = new ImageView(this.context);
		imgView.setLayoutParams(imgParams);
		imgView.setTag("thumb");
		imgView.setId(0x005);
		tmpLin.addView(imgView);

		LinearLayout lin3 = new LinearLayout(this.context);
		lin3.setOrientation(LinearLayout.HORIZONTAL);

		lin3.setPadding(0, 0, 0, 3);

		lin3.setGravity(Gravity.CENTER_VERTICAL);

		ImageView img1_1 = new ImageView(this.context);
		img1_1.setLayoutParams(lin3_1Params);

		// The small icon beside the title is left out for badge types 8 and 111. It still gets an
		// id, but it is never attached.
		if(this.badgeType != 8 && this.badgeType != 111){
			lin3.addView(img1_1);
		}

		img1_1.setId(0x006);

		TextView tv1 = new TextView(this.context);

		tv1.setId(0x007);
		lin3.addView(tv1);

		TextView tv2 = new TextView(this.context);
		tv2.setId(0x008);

		LinearLayout tmpLin2 = new LinearLayout(this.context);
		tmpLin2.setOrientation(LinearLayout.HORIZONTAL);

		tmpLin2.setBackgroundColor(Color.TRANSPARENT);
		tmpLin2.setLayoutParams(lin4Params);

		TextView tvleft = new TextView(this.context);
		tvleft.setId(0x009);

		TextView tv3 = new TextView(this.context);
		tv3.setId(0x00a);

		TextView tvRight = new TextView(this.context);
		tvRight.setId(0x00b);

		tmpLin2.addView(tvleft);
		tmpLin2.addView(tvRight);

		LinearLayout li5 = new LinearLayout(this.context);
		li5.setOrientation(LinearLayout.VERTICAL);
		li5.setId(0x064);


		// 완료됬을떄
		if(this.isComplete){
			// A completed row sizes the status column from 30 percent of the given height, times
			// the inverse scale. Badge rows use 90 units instead. Other rows keep the default of
			// 45.
			lin5Params.width = (int) ((((double)this.height * 0.3)) * ApDisplaySetter.getInverseOfScale(this.context));
		}else if(this.badgeType == 8 || this.badgeType == 111){
			lin5Params.width = (int) (90 * ApDisplaySetter.getInverseOfScale(this.context));
		}


		li5.setGravity(Gravity.CENTER);
		li5.setLayoutParams(lin5Params);

		if(this.badgeType == 8 || this.badgeType == 111){
			// status column built from text labels instead of an icon
			FrameLayout.LayoutParams fr_completeParams = new FrameLayout.LayoutParams(lin5Params.width, -2,(int)1);

			LinearLayout lin6 = new LinearLayout(this.context);
			lin6.setGravity(Gravity.CENTER);
			lin6.setPadding(0, 10, 0, 0);

			lin6.setLayoutParams(fr_completeParams);

			TextView tvPoint = new TextView(this.context);
			tvPoint.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			FrameLayout.LayoutParams tvPointParams = new FrameLayout.LayoutParams(lin5Params.width, (int)((double)tmpLin.getLayoutParams().height * 0.45));
			tvPointParams.setMargins(0, 0, 0, 0);
			// Right padding is one eighth of the label width, and bottom padding is 22 percent of
			// its height. The text size is 11 percent of the width multiplied by getScale.
			tvPoint.setPadding(0, 0, tvPointParams.width / 8, (int)((double)tvPointParams.height * 0.22));
			tvPoint.setLayoutParams(tvPointParams);
			tvPoint.setTextSize((int)((double)tvPointParams.width * 0.11 * ApDisplaySetter.getScale(this.context)));
			tvPoint.setId(0x00c);
			lin6.addView(tvPoint);

			li5.addView(lin6);

			// The days-remaining label is added only when remainDay is zero or more. A negative
			// value means no label.
			if(this.remainDay >= 0){
				LinearLayout lin6_day = new LinearLayout(this.context);
				lin6_day.setGravity(Gravity.CENTER);
				lin6_day.setLayoutParams(fr_completeParams);


				TextView tvOpen2 = new TextView(this.context);

				tvOpen2.setGravity(Gravity.CENTER);
				// A negative top padding pulls the day text upward, closer to the point label.
				tvOpen2.setPadding(0,(int)-5,0,0);
				FrameLayout.LayoutParams tvOpenParams = new FrameLayout.LayoutParams(lin5Params.width, (int)((double)tmpLin.getLayoutParams().height * 0.45));
				tvOpen2.setLayoutParams(tvOpenParams);
				tvOpen2.setTextSize((int)((double)tvOpenParams.width * 0.20 * ApDisplaySetter.getScale(this.context)));
				lin6_day.addView(tvOpen2);
				li5.addView(lin6_day);

				tvOpen2.setId(0x00d);
			}

			// The completed overlay and its two labels lie over the whole row, above lin1.
			if(isComplete){
				LinearLayout lin6Complete = new LinearLayout(this.context);
				FrameLayout.LayoutParams lin6Params = new FrameLayout.LayoutParams(-1, -1);
				lin6Complete.setOrientation(LinearLayout.VERTICAL);
				lin6Complete.setLayoutParams(lin6Params);
				lin6Complete.setGravity(Gravity.CENTER);
				lin6Complete.setId(0x00e);

				FrameLayout.LayoutParams tv5Params = new FrameLayout.LayoutParams(-1, -2);
				FrameLayout.LayoutParams tv6Params = new FrameLayout.LayoutParams(-1, -2);

				TextView tv5 = new TextView(this.context);
				tv5.setLayoutParams(tv5Params);
				tv5.setGravity(Gravity.CENTER);
				tv5.setId(0x00f);

				TextView tv6 = new TextView(this.context);
				tv6.setLayoutParams(tv6Params);
				tv6.setGravity(Gravity.CENTER);
				tv6.setId(0x010);

				lin6Complete.addView(tv5);
				lin6Complete.addView(tv6);
				fLin1.addView(lin6Complete);
			}

		}else{
			ImageView lin4_img = new ImageView(this.context);
			lin4_img.setId(0x011);
			FrameLayout.LayoutParams lin4_imgParams = null;
			if(this.isComplete){
				lin4_imgParams = new FrameLayout.LayoutParams(
						(int) (120 * ApDisplaySetter.getInverseOfScale(this.context)),
						(int) (120 * ApDisplaySetter.getInverseOfScale(this.context) * 0.6135));
				// A completed non-badge row widens the status column to 120 units here. This must
				// happen before completeLayout's width is computed below. The image uses a 0.6135
				// height-to-width ratio.
				li5.getLayoutParams().width = (int) (120 * ApDisplaySetter.getInverseOfScale(this.context));
				lin4_img.setMaxWidth((int) (120 * ApDisplaySetter.getInverseOfScale(this.context)));
				lin4_img.setMaxHeight((int) (120 * ApDisplaySetter.getInverseOfScale(this.context) * 0.6135));
			}else{
				lin4_imgParams = new FrameLayout.LayoutParams(
						(int) (40 * ApDisplaySetter.getInverseOfScale(this.context)),
						(int) (40 * ApDisplaySetter.getInverseOfScale(this.context)));
			}
			lin4_img.setLayoutParams(lin4_imgParams);
			li5.addView(lin4_img);
		}

		LinearLayout completeLayout = new LinearLayout(this.context);
		completeLayout.setOrientation(LinearLayout.VERTICAL);
		completeLayout.setGravity(Gravity.CENTER_VERTICAL);
		completeLayout.setPadding(10, 0, 5, 0);
		completeLayout.setId(0x0063);

		// This sum counts lin2's horizontal padding, li5's padding and completeLayout's right
		// padding. The text column gets the width left after the thumbnail and status column.
		int completeLayoutWidth = lin2.getPaddingLeft() + lin2.getPaddingRight();
		completeLayoutWidth += li5.getPaddingLeft() + li5.getPaddingRight();
		completeLayoutWidth += completeLayout.getPaddingRight();


		// The text column's width is read from li5's params after every branch above has resized
		// them, so it always fits the final status width.
		completeLayout.setLayoutParams(new LinearLayout.LayoutParams(this.width  - tmpLin.getLayoutParams().width - li5.getLayoutParams().width - completeLayoutWidth, -1));

		completeLayout.addView(lin3);
		completeLayout.addView(tv2);
		completeLayout.addView(tmpLin2);

		lin2.addView(tmpLin);
		lin2.addView(completeLayout);
		lin2.addView(li5);

		// Only badge rows are wrapped in rLin. Other rows attach lin2 directly, and their unused
		// rLin and badge view are discarded.
		if(this.badgeType != 8 && this.badgeType != 111){
			lin1.addView(lin2);
		}else{
			rLin.addView(lin2);
			rLin.addView(badgetType);
			lin1.addView(rLin);
		}

		fLin1.addView(lin1, 0);

		this.addView(fLin1);
	}

	public static RowListView MakeRowListView(Context context, int width, int height, ApListJsonArrayModel data, APListJsonParser jsonParser){

		RowListView row = new RowListView(context, width, height, data, jsonParser);
		AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(-1, -1);
		row.setLayoutParams(lParams);
		return row;
	}
}
