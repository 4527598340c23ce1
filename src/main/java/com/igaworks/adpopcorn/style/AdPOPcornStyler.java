package com.igaworks.adpopcorn.style;

/**
 * The app's custom look of the SDK screens. Image fields hold the app's drawable ids and colours
 * ARGB ints; 0 means "not set", and the screens then use their built-in look.
 */
public class AdPOPcornStyler {

	/**
	 * Every field is static: a value set once holds for all later screens in the process until it
	 * is set again.
	 */
	public static class offerwall {
		/** Set as Title to show the top bar without a title. */
		public static final String OFFERWALL_NO_TITLE = "OFFERWALL_NO_TITLE";

		public static int BackgroundColor = 0;
		public static int BackgroundImage = 0;
		/** "" shows the server's title. */
		public static String Title = "";
		public static int TitleColor = 0;
		public static int RefleshButtonImage = 0;
		public static int CloseButtonImage = 0;

		public static int topPadding = 0;
		public static int bottomPadding = 0;
		public static int leftPadding = 0;
		public static int rightPadding = 0;
	}

	public static class eventView {
		public static int BackgroundColor = 0;
		public static int BackgroundImage = 0;
		public static int LogoImage = 0;
		public static int ListButtonImage = 0;
		public static int CloseButtonImage = 0;
		/**
		 * Like the image fields, 0 here means not set.
		 */
		public static int EnableLogoImage = 0;
	}

	public static class couponBox {
		/** The coupon window's default colour. */
		public static final int BLUE_COUPONBOX = 0xff2b7bd6;

		/**
		 * 0 falls back to the built-in colour; BLUE_COUPONBOX has alpha ff, so it is never 0 and
		 * counts as set.
		 */
		public static int couponBoxColor = 0;
	}
}
