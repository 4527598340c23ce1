/*
 * Lists the applications the package manager reports as installed and returns their package names
 * in a map keyed by one-based position strings, using the Context given at construction.
 */
package com.igaworks.adpopcorn.cores.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class APSchemeChecker {
	
	private Context context;
	
	public APSchemeChecker(Context context)
	{
		this.context = context;
	}
	
	public Map<String, String> getPackageInfo(){
		PackageManager pm = this.context.getPackageManager();

		List<ApplicationInfo> packages = pm
				.getInstalledApplications(0);

		ApplicationInfo packageInfo;
		Map<String, String> installedPkgNames = new HashMap<String, String>();
		// Keys follow the order of the returned list, so the first app is stored under "1", the
		// second under "2", and so on.
		int index = 1;
		for (Iterator<ApplicationInfo> iterator = packages.iterator(); iterator
				.hasNext();) {
			packageInfo = iterator.next();
			
			installedPkgNames.put(Integer.toString(index),
					packageInfo.packageName);
			index++;
		}
		return installedPkgNames;
	}

}
