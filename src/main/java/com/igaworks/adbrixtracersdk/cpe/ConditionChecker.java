package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on the device that the promotion screens act on.
 */
public class ConditionChecker {

	/** Whether the app of the package is installed. */
	public static boolean checkInstalled(Context context, String packageName) {
		// Only NameNotFoundException is caught, and that alone means not installed; any other
		// exception propagates.
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
