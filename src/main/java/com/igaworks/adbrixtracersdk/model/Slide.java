package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * The image URLs of a promotion's slides, and the key of this set of images (sent with each
 * impression).
 */
public class Slide {
	private List<String> resource;
	/**
	 * One key covers the whole list of images, not each image.
	 */
	private int resourceKey;

	public Slide(List<String> resource, int resourceKey) {
		this.resource = resource;
		this.resourceKey = resourceKey;
	}

	public List<String> getResource() {
		return resource;
	}

	public int getResourceKey() {
		return resourceKey;
	}
}
