package com.igaworks.adbrixtracersdk.interfaces;

/**
 * Settings of the tracer's toast popup that the app may change. 0 (-1 for alpha) keeps the
 * default.
 */
public class ADBrixTracerStyler {

	/**
	 * Static fields: one set of settings for the whole process.
	 */
	public static class toastPopup {
		/** Width in percent of the screen width. */
		public static int toast_width = 0;
		public static int positionX = 0;
		public static int positionY = 0;
		/** Background alpha, 0 to 255. */
		public static int alpha = -1;
		/** Duration in milliseconds. */
		public static int toast_duration = 0;
		/** Gravity of the title text. */
		public static int title_gravity = 0;
		public static int popup_message_height = 0;
		/** Resource id of the toast's icon, kept in the "iconStyler" preferences. */
		public static int toastIconImage = 0;
	}
}
