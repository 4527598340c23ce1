/*
 * Holds shared constants: ad type numbers, market and user-filter strings, and codes for view
 * messages, campaign loading and participation alerts. Only isUnity can change at run time.
 */
package com.igaworks.adpopcorn.interfaces;

public class APConstant {
	/**
	 * Public mutable static flag, false until some caller sets it.
	 */
	public static boolean isUnity = false;

	// QA Tag for debugging while QA process
	public static final String QA_TAG = "IGAW_QA";

	// Ad Type Code
	public static final int PAGE_TYPE = 1;
	public static final int REGISTER_TYPE = 2;
	public static final int WATCH_TYPE = 3;
	public static final int LIKE_TYPE = 4;
	public static final int FOLLOW_TYPE = 5;
	public static final int EXECUTE_TYPE = 6;
	public static final int INSTALL_TYPE = 7;
	public static final int SOCIAL_CPI_TYPE = 8;
	public static final int TSTORE_TYPE = 9;

	// class define
	public class MARKET {
		/**
		 * The nested classes are non-static inner classes used only as namespaces; their constants
		 * are read as APConstant.MARKET.GOOGLE with no instance.
		 */
		public static final String SKT = "tstore";
		public static final String GOOGLE = "google";
		public static final String KT = "olleh";
		public static final String UPLUS = "uplus";

	}

	public class Key {
		public static final String GENDER = "gender";
		public static final String AGE = "age";
	}

	public class Value {
		public static final String MALE = "male";
		public static final String FEMALE = "female";
	}

	// View paremeter
	public static final int BANNER_IMAGE_LOAD_SUCCESS = 201;
	public static final int BANNER_IMAGE_LOAD_FAIL = 202;
	public static final int SHOW_ERROR_DIALOG_INT = 103;

	// Common Parameter
	public static final int SUCCESS_TO_GET_CAMPAIGN_INT = 101;
	public static final int FAIL_TO_GET_CAMPAIGN_INT = 102;
	public static final int SHOW_ITEM_BOX = 50;

	public static final int SOCIAL_CPI_LIST_CLICK = 301;
	
	/**
	 * Alert codes run from 1000 to 1012 with no repeats, though 1010 and 1011 are listed out of
	 * numeric order.
	 */
	public static final int ALERT_NO_TARGET = 1000;
	public static final int ALERT_GO_TO_EXCUTE = 1001;
	public static final int ALERT_ALREADY_INSTALL = 1002;
	public static final int ALERT_NO_INSTALL = 1003;
	
	public static final int ALERT_SENT_REWARD = 1004;
	public static final int ALERT_ALREADY_PARTICIPATE = 1005;
	
	public static final int ALERT_ALREADY_FAN = 1006;
	public static final int ALERT_NOT_FAN = 1007;
	
	public static final int ALERT_NOT_POST = 1008;
	public static final int ALERT_ALREADY_POST = 1009;
	
	public static final int ALERT_ALREADY_FOLLOW = 1011;
	public static final int ALERT_NOT_FOLLOW = 1010;
	public static final int ALERT_NO_HISTORY_PARTICIPATE = 1012;
	

	public class VIEW {
		public static final int DISABLE_MORE_EVENT_BUTTON = 1;
	}
}
