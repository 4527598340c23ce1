/*
 * Checked exception without message or cause, built from a url string.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class FileCacheNotFoundException  extends Exception {
	
	public FileCacheNotFoundException(String url) {
	}

}
