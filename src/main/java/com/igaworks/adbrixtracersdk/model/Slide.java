package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * The image URLs of a promotion's slides.
 */
public class Slide {
	private List<String> resource;

	public Slide(List<String> resource) {
		this.resource = resource;
	}

	public List<String> getResource() {
		return resource;
	}
}
