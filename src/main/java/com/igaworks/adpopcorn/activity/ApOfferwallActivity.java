/*
 * Builds the offerwall screen's window setup and top bar on top of the abstract offerwall
 * activity, which supplies the parser, layout, size and context fields used here. The top bar
 * holds a title, a refresh button and a close button. The refresh button stays disabled until a
 * list request finishes, and a click disables it again while a network connection is present.
 * Every bitmap decoded for the bar is kept in one list so that onDestroy can recycle them before
 * the activity goes away.
 */
package com.igaworks.adpopcorn.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;
import com.igaworks.adpopcorn.cores.common.APConfigHelper;
import com.igaworks.adpopcorn.cores.common.RecycleUtils;
import com.igaworks.adpopcorn.cores.listview.APListJsonParser;
import com.igaworks.adpopcorn.style.AdPOPcornStyler;

import java.util.ArrayList;
import java.util.List;

public class ApOfferwallActivity extends ApAbstractOfferwallActivity {
	/**
	 * Each bitmap decoded in makeTopBarView, which onDestroy recycles.
	 */
	private List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	private ImageView refreshButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Reuses a parser already set on the shared field and fetches one from APListJsonParser
		// only when none is set.
		if(jsonParser == null){
			jsonParser = APListJsonParser.getAPListJsonParser();
		}
	}
	
	@Override
	protected void initOfferwallAttr() {
		setConfiguration();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Android requires requestWindowFeature to run before any content is added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	@Override
	protected void initOfferwallTopLayout() {
		parentLayout.addView(makeTopBarView());
	}
	
	@Override
	protected void initOfferwallBottomLayout() {
	}
	
	@Override
	protected void doAfterRequestList() {
		// Called on the list's worker thread; the button belongs to the UI thread.
		runOnUiThread(new Runnable() { public void run() {
		if(refreshButton.isClickable() == false)
			refreshButton.setClickable(true);
		}});
	}
	
	@Override
	protected void doAfterRequestListError() {
		refreshButton.setClickable(true);
	}
	
	private void setConfiguration(){
		// Locks the screen to the orientation it has now, so rotating the device does not switch
		// it. Any other orientation value leaves the requested orientation unchanged.
		switch (getResources().getConfiguration().orientation) 
		{
	        case Configuration.ORIENTATION_PORTRAIT:{
	        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	        	break;
	        }
			case Configuration.ORIENTATION_LANDSCAPE:{
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			}
		}
	}
	
	/**
	 * Builds the top bar with title, refresh and close buttons.
	 * @return RelativeLayout
	 */ 
	private RelativeLayout makeTopBarView() {
		int width = this.width;
		int height = this.height;

		// Takes the longer screen side, so the bar height comes from the same side in portrait and
		// landscape.
		int default_length = (this.width > this.height) ? this.width : this.height;

		final Context context = this.context;
		RelativeLayout view = new RelativeLayout(context);
		
		double dTopBarBg = 0.08;
		
		dTopBarBg = dTopBarBg * default_length;
		
		// Bar height is 8% of the longer side times the inverse scale. With a 1280 side and a
		// factor of 1, that gives 102.4, cast to 102, and the cap below then trims it to 60.
		int topBarHeight = (int)(dTopBarBg * ApDisplaySetter.getInverseOfScale(this));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, topBarHeight);
		
		if(layoutParams.height > 60 * ApDisplaySetter.getInverseOfScale(this))
			layoutParams.height = (int)(60 * ApDisplaySetter.getInverseOfScale(this));
		
		view.setLayoutParams(layoutParams);
		
		/*
		 * Top bar background
		 */
		if (AdPOPcornStyler.offerwall.BackgroundColor != 0) {
			view.setBackgroundColor(AdPOPcornStyler.offerwall.BackgroundColor);
		} 
		else if (AdPOPcornStyler.offerwall.BackgroundImage != 0) 
		{
			view.setBackgroundResource(AdPOPcornStyler.offerwall.BackgroundImage);
			bitmaps.add(BitmapFactory.decodeResource(getResources(), AdPOPcornStyler.offerwall.BackgroundImage));
		} 
		else 
		{
			Bitmap bg = BitmapFactory.decodeStream(this.getClassLoader().getResourceAsStream(
					"com/igaworks/adpopcorn/res/adpopcorn_topbar_bg.png"));
			if (bg != null) {
				view.setBackgroundDrawable(new BitmapDrawable(bg));
				bitmaps.add(bg);
			}
		}
		
		
		/*
		 * Refresh button
		 */
		refreshButton = new ImageView(this);
		// The bundled image is marked high density so that it is scaled as a high-density asset,
		// not at its raw pixel size.
		if (AdPOPcornStyler.offerwall.RefleshButtonImage != 0) {
			refreshButton.setImageResource(AdPOPcornStyler.offerwall.RefleshButtonImage);
			bitmaps.add(BitmapFactory.decodeResource(getResources(), AdPOPcornStyler.offerwall.RefleshButtonImage));
		}
		else
		{
			Bitmap bg = BitmapFactory.decodeStream(this.getClassLoader().getResourceAsStream(
					"com/igaworks/adpopcorn/res/adpopcorn_topbar_refresh_bt_45.png"));
			if (bg != null) {
				bg.setDensity(DisplayMetrics.DENSITY_HIGH);
				refreshButton.setImageBitmap(bg);
				bitmaps.add(bg);
			}
		}
		
		
		RelativeLayout.LayoutParams refreshBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		refreshBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		refreshBtnParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		refreshBtnParams.leftMargin = 5;
		
		refreshButton.setLayoutParams(refreshBtnParams);
		refreshButton.setScaleType(ScaleType.FIT_XY);
		// Refreshes first, then disables the button only when a network connection is present.
		// With no network the button stays clickable so the user can try again.
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshListView();

				if (APConfigHelper.getNetworkState(context)) {
					refreshButton.setClickable(false);
				}
			}
		});
		
		// Starts disabled; doAfterRequestList or doAfterRequestListError turns it back on once the
		// first list request ends.
		refreshButton.setClickable(false);
		
		
		/*
		 *  Logo icon (built but not attached to the bar)
		 */
		ImageView displayIcon = new ImageView(context);
		RelativeLayout.LayoutParams layoutParams_icon = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams_icon.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams_icon.addRule(RelativeLayout.CENTER_VERTICAL);
		displayIcon.setLayoutParams(layoutParams_icon);

		// The cap uses the bar height before the inverse scale and the 60 limit are applied.
		displayIcon.setMaxHeight((int) dTopBarBg);

		Bitmap icon = null;

		displayIcon.setBackgroundColor(Color.TRANSPARENT);

		BitmapFactory.Options options = new BitmapFactory.Options();
		icon = BitmapFactory.decodeStream(
				context.getClassLoader().getResourceAsStream("com/igaworks/adpopcorn/res/adpopcorn_logo_g35.png"), null, options);

		if (icon != null) {
			icon.setDensity(DisplayMetrics.DENSITY_HIGH);
			displayIcon.setImageBitmap(icon);
			displayIcon.setScaleType(ScaleType.FIT_XY);
			bitmaps.add(icon);
		}

		TextView tv = new TextView(context);
		// The title reuses the icon's parameter object, so it is centered on both axes.
		RelativeLayout.LayoutParams layoutParams_title = layoutParams_icon;
		if (AdPOPcornStyler.offerwall.BackgroundColor == 0) {
			tv.setBackgroundColor(Color.TRANSPARENT);
		} else {
			tv.setBackgroundColor(AdPOPcornStyler.offerwall.BackgroundColor);
		}

	
		// A title equal to the no-title marker shows a single space. An empty title falls back to
		// the title the parser holds. Any other value is shown as given.
		if (AdPOPcornStyler.offerwall.Title.equals(AdPOPcornStyler.offerwall.OFFERWALL_NO_TITLE)) {
			tv.setText(" ");
		} else if (AdPOPcornStyler.offerwall.Title.equals(""))
		{
			tv.setText(jsonParser.offerWallTitle);
		} 
		else 
		{
			tv.setText(AdPOPcornStyler.offerwall.Title);
		}

		// A title color of zero means unset, which gives white text.
		if (AdPOPcornStyler.offerwall.TitleColor == 0) {
			tv.setTextColor(Color.WHITE);
		} else {
			tv.setTextColor(AdPOPcornStyler.offerwall.TitleColor);
		}

		tv.setTextSize(22);
		tv.setTypeface(null, Typeface.BOLD);
		tv.setLayoutParams(layoutParams_title);
		
		
		ImageView btClose = new ImageView(this);
		if(AdPOPcornStyler.offerwall.CloseButtonImage != 0 ){
			btClose.setImageResource(AdPOPcornStyler.offerwall.CloseButtonImage);
			bitmaps.add(BitmapFactory.decodeResource(getResources(), AdPOPcornStyler.offerwall.CloseButtonImage));
		}else{
			Bitmap bg2 = BitmapFactory.decodeStream(this.getClassLoader().getResourceAsStream(
					"com/igaworks/adpopcorn/res/adpopcorn_topbar_close_bt_45.png"));
			if (bg2 != null) {
				bg2.setDensity(DisplayMetrics.DENSITY_HIGH);
				btClose.setImageBitmap(bg2);
				bitmaps.add(bg2);
			}
		}
		// Mirrors the refresh button's parameters on the right side of the bar.
		RelativeLayout.LayoutParams closetBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		closetBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closetBtnParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closetBtnParams.rightMargin = 5;
		btClose.setLayoutParams(closetBtnParams);
		btClose.setScaleType(ScaleType.FIT_XY);
		btClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Stores the capped bar height in the shared field after the limit is applied, not the
		// uncapped topBarHeight.
		topbar_h = layoutParams.height;

		// Adds the views in this order, so the buttons are drawn above the centered title where
		// they overlap.
		view.addView(tv);
		view.addView(refreshButton);
		view.addView(btClose);

		return view;
	}
	
	@Override
	protected void openBridge(Intent intent){
		context.startActivity(intent);
	}
	
	@Override
	protected void onDestroy() {
		try {
			
			// Recycles the bitmaps first and then the view tree, all before super.onDestroy. Any
			// exception is printed so that teardown and the SDK close notice still run.
			for(int i = 0 ; i < bitmaps.size() ; i++){
				bitmaps.get(i).recycle();
			}
			if(getWindow() != null)
				RecycleUtils.recursiveRecycle(getWindow().getDecorView());	
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		super.onDestroy();
		// Tells the SDK that the offerwall page has closed, once the activity's own teardown is
		// done.
		AdPOPcornSDK.onClosedOfferWallPage();
	}
}
