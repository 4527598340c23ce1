package com.dorrotro.FLOWERCHEFJP;

import android.media.MediaScannerConnection;

/**
 * Scans one saved file into the media store so that it shows in the gallery.
 */
public class SingleMediaScanner {
	/**
	 * Asks the media scanner for the file; returns whether it was asked.
	 */
	public boolean scanFile(String path) {
		// With no activity there is no context to scan with, and a null path is refused as well.
		if (FlowerChefJP.activity == null || path == null) {
			return false;
		}
		MediaScannerConnection.scanFile(FlowerChefJP.activity.getApplicationContext(), new String[] { path }, null, null);
		return true;
	}
}
