/*
 * Builds and shows a custom toast with an optional title, a message and an optional progress bar
 * with percent text, and separately posts a status-bar notification. makeToastPopup reads width,
 * position, transparency, duration and title alignment from ADBrixTracerStyler.toastPopup. A
 * styler value of 0 (or -1 for alpha) means use the built-in default. It nests LinearLayouts into
 * popup_frame and gives that to one static Toast reused across calls, and a CountDownTimer shows
 * the toast again every 100 ms until the duration ends. setNotification posts a notification with
 * an empty intent and ignores any exception.
 */
package com.igaworks.adbrixtracersdk.cpe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cores.ATConstant;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixTracerStyler;

public class CPEProgressBarHandler {

	/**
	 * Created on the first call with that call's gravity and offsets. Later calls only replace its
	 * view, so later position values in the styler do not move it.
	 */
	private static Toast popupToast;

	public static void makeToastPopup(Context context, String title,
			String message, int max, int current, int toastDuration) {

		

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); 
		int screen_width = display.getWidth();
		int screen_height = display.getHeight(); 
		// Width is a share of the screen width: styler 0 gives 80%, otherwise toast_width percent.
		// For example, on a 1080 px display, 0 gives 864 and 60 gives 648.
		int toastWidth = 0;
		int positionX = 0;
		// Default offset from the bottom edge, used when the styler positionY is 0.
		int positionY = 30;		
		// GradientDrawable alpha runs 0 to 255. The styler value -1 selects 50, while 0 is taken
		// as given and makes the background fully transparent.
		int alpha = 50;
		int durationTime = toastDuration;
		int gravity_title = Gravity.LEFT;
		int gravity_message = Gravity.LEFT;
		int toastHeight = 0;

		// CUSTOM ADAPOPCORN TOAST DEFAULT WIDTH
		if (ADBrixTracerStyler.toastPopup.toast_width == 0)
			toastWidth = (int) (screen_width * 0.8);
		else
			toastWidth = (int) (screen_width * (ADBrixTracerStyler.toastPopup.toast_width * 0.01));

		// CUSTOM ADPOPCORN TOAST POSITION
		if (ADBrixTracerStyler.toastPopup.positionX == 0)
			positionX = 0;
		else
			positionX = ADBrixTracerStyler.toastPopup.positionX;

		if (ADBrixTracerStyler.toastPopup.positionY == 0)
			positionY = 30;
		else
			positionY = ADBrixTracerStyler.toastPopup.positionY;

		// CUSTOM ADPOPCORN TOAST HEIGHT
		if (ADBrixTracerStyler.toastPopup.popup_message_height != 0)
			toastHeight = ADBrixTracerStyler.toastPopup.popup_message_height;

		// CUSTOM ADPOPCORN BACKGROUND TRANSPARENCY
		if (ADBrixTracerStyler.toastPopup.alpha == -1)
			alpha = 50;
		else
			alpha = ADBrixTracerStyler.toastPopup.alpha;

		// CUSTOM ADPOPCORN TOAST DURATION
		if (ADBrixTracerStyler.toastPopup.toast_duration == 0)
			durationTime = toastDuration;
		else {
			// A styler duration is cut by 3000 ms and clamped at 0. For example, 5000 gives 2000
			// and 2000 gives 0. With no styler value, the toastDuration argument is used
			// unchanged.
			durationTime = ADBrixTracerStyler.toastPopup.toast_duration
					- 3000;
			if (durationTime <= 0)
				durationTime = 0;
		}

		// Title gravity is combined with CENTER_VERTICAL when applied below, and the message
		// gravity stays LEFT.
		if (ADBrixTracerStyler.toastPopup.title_gravity == 0)
			gravity_title = Gravity.LEFT;
		else
			gravity_title = ADBrixTracerStyler.toastPopup.title_gravity;

		
		LayoutParams popupFrameParams = null; 
		LayoutParams titleFrameParams = null;
		LayoutParams containerFrameParams = null;

		// This one drawable is set as the background of the title frame, container, message text
		// and progress frame, so all of them share its alpha.
		GradientDrawable backgroundLayout = new GradientDrawable();
		backgroundLayout.setShape(GradientDrawable.RECTANGLE);
		backgroundLayout.setColor(Color.BLACK);
		backgroundLayout.setAlpha(alpha);
		backgroundLayout.setSize(toastWidth, LayoutParams.WRAP_CONTENT);
		backgroundLayout.setCornerRadius(5.0f);

		LinearLayout popup_frame = new LinearLayout(context);
		popup_frame.setOrientation(LinearLayout.VERTICAL);
		popupFrameParams = new LayoutParams(toastWidth, LayoutParams.WRAP_CONTENT);
		popup_frame.setLayoutParams(popupFrameParams);
		popup_frame.setPadding(5, 5, 5, 5);
		
		
		

		// The outer frame uses a fixed alpha of 100, whatever the styler alpha is.
		GradientDrawable popupFrameBackground = new GradientDrawable();
		popupFrameBackground.setShape(GradientDrawable.RECTANGLE);
		popupFrameBackground.setColor(Color.BLACK);
		popupFrameBackground.setAlpha(100);
		popupFrameBackground.setSize(toastWidth, LayoutParams.WRAP_CONTENT);
		popupFrameBackground.setCornerRadius(5.0f);

		popup_frame.setBackgroundDrawable(popupFrameBackground);

		// The title section is left out for null, empty, or the literal text "null".
		if (title != null && title.length() > 0 && !title.equals("null")) {
			
			
			LinearLayout title_frame = new LinearLayout(context);
			title_frame.setOrientation(LinearLayout.VERTICAL);
			titleFrameParams = new LayoutParams(toastWidth, LayoutParams.WRAP_CONTENT);
			title_frame.setPadding(3, 3, 3, 0);
			title_frame.setLayoutParams(titleFrameParams);
			
			title_frame.setBackgroundDrawable(backgroundLayout);
			
			
			LayoutParams params = new LayoutParams(toastWidth, LayoutParams.WRAP_CONTENT); 
			
			TextView title_text = new TextView(context);
			title_text.setLayoutParams(params);
			title_text.setTextColor(Color.WHITE);
			title_text.setText(title);
		
			
			title_text.setGravity(gravity_title | Gravity.CENTER_VERTICAL);
			title_text.setPadding(5, 3, 5, 3);						
			title_frame.addView(title_text);

			// A 1-pixel-high gray divider drawn under the title text.
			ImageView bar_imageView = new ImageView(context);
			LayoutParams param = new LayoutParams(toastWidth, 1);
			bar_imageView.setLayoutParams(param);		
			
			bar_imageView.setBackgroundColor(Color.GRAY);
			title_frame.addView(bar_imageView);
			
			popup_frame.addView(title_frame);

		}

		LinearLayout container_frame = new LinearLayout(context);
		container_frame.setOrientation(LinearLayout.HORIZONTAL);

		containerFrameParams = new LayoutParams(toastWidth,
				LayoutParams.WRAP_CONTENT);
		container_frame.setPadding(3, 3, 3, 3);
		container_frame.setLayoutParams(containerFrameParams);
		container_frame.setBackgroundDrawable(backgroundLayout);
	

		// Add Message
		TextView message_text = new TextView(context);
		LayoutParams messageTextParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		

		message_text.setBackgroundDrawable(backgroundLayout);

		

		

	   message_text.setGravity(Gravity.TOP | gravity_message);
		message_text.setLayoutParams(messageTextParams);
		message_text.setPadding(10, 10, 10, 10);					
		message_text.setTextColor(Color.WHITE);
		
		message_text.setText(message);
	
		
			
		container_frame.addView(message_text);

		
		popup_frame.addView(container_frame);

		// Add ProgressBar
		if (max > 1) {
		
			// Built only when max > 1, which also keeps max nonzero for the percent division
			// below.
			LinearLayout progressbar_frame = new LinearLayout(context);
			LayoutParams progress_param = new LayoutParams(toastWidth, LayoutParams.WRAP_CONTENT);
			progressbar_frame.setLayoutParams(progress_param);
			progressbar_frame.setPadding(0, 7, 0, 0);
			
			
			
			ProgressBar progress_bar = new ProgressBar(context, null,
					android.R.attr.progressBarStyleHorizontal);

			progress_bar.setLayoutParams(progress_param);
			
			progress_bar.setMax(max);
			progress_bar.setProgress(current);
			
			progressbar_frame.addView(progress_bar);

			progressbar_frame.setBackgroundDrawable(backgroundLayout);
			ATConstant constant = new ATConstant();
			popup_frame.addView(progressbar_frame);

			LayoutParams progress_text_param = new LayoutParams(toastWidth, LayoutParams.WRAP_CONTENT);
			TextView progressText = new TextView(context);
			
			progressText.setLayoutParams(progress_text_param);
			progressText.setPadding(0, 3, 0, 0);
			progressText.setTextColor(Color.BLACK);
			// Multiplying before dividing keeps the integer percent from dropping to 0. For
			// example, current 3 and max 5 give 300 / 5 = 60, shown between the constant.process
			// and constant.complete texts.
			progressText.setText(constant.process + current * 100 / max + " %"
					+ constant.complete);
			progressText.setGravity(Gravity.RIGHT);
			popup_frame.addView(progressText);
			
		
			

		}		
			if (popupToast == null) {

				popupToast = new Toast(context);

				popupToast.setGravity(Gravity.BOTTOM, positionX, positionY);

			}

			// Each call swaps in the newly built view before showing it.
			popupToast.setView(popup_frame);
			popupToast.show();

			// Keep re-showing the toast so it stays visible for the whole duration
			new CountDownTimer(durationTime, 100) {

				@Override
				public void onTick(long millisUntilFinished) {
					
					// Runs every 100 ms so the toast stays shown. With a durationTime of 0 the
					// timer finishes at once, and only the shows at 511 and 526 happen.
					popupToast.show();

				}

				@Override
				public void onFinish() {
					
					popupToast.show();
				}

			}.start();

		
				
	}

	public static void setNotification(Context context,String title ,String message){
		
		try{
			NotificationManager adbrixNotiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    	// Uses the application icon; the message serves as both ticker text and body.
	    	Notification notify = new Notification(context.getApplicationInfo().icon, message, System.currentTimeMillis());
	    	Intent adbrixTracerIntent = new Intent();
	    	// The intent names no target, and the request code and flags are both 0.
	    	PendingIntent adbrixPendingIntent = PendingIntent.getActivity(context, 0, adbrixTracerIntent,0);
	    	// FLAG_AUTO_CANCEL removes the notification when the user taps it.
	    	notify.flags |= Notification.FLAG_AUTO_CANCEL;    
	    	notify.defaults = 24;    	
	    	notify.setLatestEventInfo(context, title , message, adbrixPendingIntent);
	    	// Id 0 is always used, so each call replaces the previous notification posted with
	    	// that id.
	    	adbrixNotiManager.notify(0,notify);
		}catch(Exception e){
			// Any failure is printed and swallowed; the caller gets no signal.
			e.printStackTrace();
		}
		
	}
	
}
