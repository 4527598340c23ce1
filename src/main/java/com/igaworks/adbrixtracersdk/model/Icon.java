package com.igaworks.adbrixtracersdk.model;

/**
 * The image URL of a promotion's icon.
 */
public class Icon {
	private String resource;

	/**
	 * From display.icon.resource. The converter requires it and getString never returns null, so
	 * it is set for a parsed schedule.
	 */
	public Icon(String resource) {
		this.resource = resource;
	}

	public String getResource() {
		return resource;
	}
}
