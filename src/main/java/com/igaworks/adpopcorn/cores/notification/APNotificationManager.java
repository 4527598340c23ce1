/*
 * Holds a queue of notification messages and shows them one at a time as a custom-drawn toast.
 * SetNotificationQueue loads the queue, and ShowNotification peeks at the head and draws it. When
 * the three-second display ends, or the dismiss listener is clicked, ReadNotification removes the
 * head and reports it to the SDK. ShowNotification then runs again, so the queue drains in order.
 * The head stays in the queue while it is on screen, which is why reading and showing are separate
 * steps.
 */
package com.igaworks.adpopcorn.cores.notification;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adpopcorn.cores.AdPOPcornSDK;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class APNotificationManager {

	/**
	 * Null until SetNotificationQueue is called; ShowNotification treats null as nothing to show.
	 */
	private Queue<APNotificationMessageModel> notificationQueue = null;

	private AdPOPcornSDK sdk = null;
	
	public APNotificationManager(AdPOPcornSDK sdk) {
		this.sdk = sdk;
	}

	/**
	 * Copies the list into a new LinkedList and replaces any previous queue, so later changes to
	 * the caller's list have no effect here.
	 */
	public void SetNotificationQueue(List<APNotificationMessageModel> models) {
		notificationQueue = new LinkedList<APNotificationMessageModel>(models);
	}

	/**
	 * Only peeks, so the message stays at the head until ReadNotification removes it; calling this
	 * twice shows the same message twice.
	 */
	public void ShowNotification(Context context) {
		if (notificationQueue == null) {
			return;
		}

		APNotificationMessageModel m = notificationQueue.peek();
		if (m == null) {
			return;
		}

		showMessageAlert(m.getTitle(), m.getBody(), context);
	}

	/**
	 * Removes the head and reports it to the SDK; any exception, for example when no queue has
	 * been set, is printed and swallowed.
	 */
	public void ReadNotification() {
		try {
			APNotificationMessageModel m = notificationQueue.poll();
			sdk.notificationMessageRead(m);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMessageAlert(String title, String body, Context context) {

		// The bridge_dialog flag defaults to true when absent. When it is false, nothing is shown
		// and no timer starts, so this path reads nothing from the queue.
		SharedPreferences pref = context.getSharedPreferences("adpopcorn_sdk_flag", Context.MODE_PRIVATE);
		boolean isShowBridgeDialog = pref.getBoolean("bridge_dialog", true);

		if(!isShowBridgeDialog)
			return;

		// If the display size cannot be read, the method returns without showing anything.
		int width = 0, height = 0;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			width = display.getWidth();
			height = display.getHeight();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}

		// The popup is 80% of the screen width and the body is 10% of its height; a 1080x1920
		// display gives 864 px and 192 px.
		int popup_width_point = (int) (width * 0.8);
		int popup_height_point = (int) (height * 0.1);

		try {
			Log.d("APNotificationManager", "make Toast popup");
			// Shared as the background of the header, the body container and the body text.
			GradientDrawable boxDr = new GradientDrawable();
			boxDr.setShape(GradientDrawable.RECTANGLE);
			boxDr.setColor(Color.BLACK);
			boxDr.setAlpha(100);
			boxDr.setSize(popup_width_point, ViewGroup.LayoutParams.WRAP_CONTENT);
			boxDr.setCornerRadius(5.0f);

			LinearLayout toastLayout = new LinearLayout(context);
			toastLayout.setOrientation(LinearLayout.VERTICAL);
			toastLayout.setLayoutParams(new LinearLayout.LayoutParams(popup_width_point, ViewGroup.LayoutParams.WRAP_CONTENT));
			toastLayout.setPadding(5, 5, 5, 5);

			GradientDrawable layout = new GradientDrawable();
			layout.setShape(GradientDrawable.RECTANGLE);
			layout.setColor(Color.BLACK);
			layout.setAlpha(150);
			layout.setSize(popup_width_point, ViewGroup.LayoutParams.WRAP_CONTENT);
			layout.setCornerRadius(5.0f);
			toastLayout.setBackgroundDrawable(layout);

			LinearLayout headContainer = new LinearLayout(context);
			headContainer.setOrientation(LinearLayout.VERTICAL);

			LinearLayout.LayoutParams headContainer_params =
					new LinearLayout.LayoutParams(popup_width_point,
							ViewGroup.LayoutParams.WRAP_CONTENT);

			headContainer.setPadding(3, 3, 3, 0);
			headContainer.setLayoutParams(headContainer_params);
			headContainer.setBackgroundDrawable(boxDr);

			LinearLayout.LayoutParams title_params =
					new LinearLayout.LayoutParams(popup_width_point,
							ViewGroup.LayoutParams.WRAP_CONTENT);

			TextView toastTxt = new TextView(context);
			toastTxt.setLayoutParams(title_params);
			toastTxt.setTextColor(Color.WHITE);
			toastTxt.setText(title);
			toastTxt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			toastTxt.setPadding(5, 3, 5, 3);
			headContainer.addView(toastTxt);

			// A one-pixel gray line between title and body.
			LinearLayout.LayoutParams back_line_params =
					new LinearLayout.LayoutParams(popup_width_point, 1);

			ImageView backline = new ImageView(context);
			backline.setLayoutParams(back_line_params);
			backline.setBackgroundColor(Color.GRAY);

			headContainer.addView(backline);

			toastLayout.addView(headContainer);

			LinearLayout middleContainer = new LinearLayout(context);
			middleContainer.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams middleContainer_params =
					new LinearLayout.LayoutParams(popup_width_point,
							ViewGroup.LayoutParams.WRAP_CONTENT);

			middleContainer.setPadding(3, 3, 3, 3);
			middleContainer.setLayoutParams(middleContainer_params);
			middleContainer.setBackgroundDrawable(boxDr);

			LinearLayout.LayoutParams text_params =
					new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
							popup_height_point);

			TextView txtView = new TextView(context);

			txtView.setBackgroundDrawable(boxDr);
			txtView.setGravity(Gravity.CENTER_VERTICAL);
			txtView.setLayoutParams(text_params);
			txtView.setPadding(10, 10, 10, 10);
			txtView.setTextColor(Color.WHITE);
			txtView.setText(body);

			middleContainer.addView(txtView);

			toastLayout.addView(middleContainer);

			final Toast toast = new Toast(context);
			toast.setView(toastLayout);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			// Re-show the toast repeatedly so it stays visible for the full 3 seconds
			new CountDownTimer(3000, 100) {

				@Override
				public void onTick(long arg0) {
					toast.show();
				}

				@Override
				public void onFinish() {
					Log.d("APNotificationManager", "onFinish");
					// When the window ends, the shown message is consumed and the next one is
					// displayed, chaining through the queue with no caller involved; an empty
					// queue ends the chain in ShowNotification.
					ReadNotification();
					ShowNotification(context);
				}
			}.start();
		} catch (Exception e) {
			// Failures are only printed; if one happens before the timer starts, the head message
			// stays unread.
			e.printStackTrace();
		}
	}
}
