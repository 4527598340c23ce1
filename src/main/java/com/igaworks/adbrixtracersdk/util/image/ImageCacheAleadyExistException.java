/*
 * Checked exception carrying no message or cause; constructor accepts a url.
 */
package com.igaworks.adbrixtracersdk.util.image;

public class ImageCacheAleadyExistException extends Exception {
	
	public ImageCacheAleadyExistException(String url) {
	}

}
