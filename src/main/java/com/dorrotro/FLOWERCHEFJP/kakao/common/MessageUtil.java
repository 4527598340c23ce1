package com.dorrotro.FLOWERCHEFJP.kakao.common;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * Short messages to the user. Callers are on the UI thread.
 */
public class MessageUtil {
	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	// 확인 버튼 하나가 있는 알림창.
	public static void alert(Context context, String title, String msg) {
		// A null listener on the OK button means the button only closes the dialog.
		new AlertDialog.Builder(context)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(android.R.string.ok, null)
			.show();
	}
}
