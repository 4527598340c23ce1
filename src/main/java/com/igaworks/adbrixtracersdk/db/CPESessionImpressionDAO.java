package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

/**
 * The promotions shown in the current session; a new session starts with none.
 */
public class CPESessionImpressionDAO {
	private static CPESessionImpressionDAO instance = new CPESessionImpressionDAO();

	public static CPESessionImpressionDAO getInstance() {
		return instance;
	}

	public void clearImpressionData(Context context) {
		// Drops every entry of "sessionImpression"; commit writes the change before returning.
		context.getSharedPreferences("sessionImpression", Context.MODE_PRIVATE).edit().clear().commit();
	}
}
