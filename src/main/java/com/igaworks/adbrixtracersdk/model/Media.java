package com.igaworks.adbrixtracersdk.model;

/**
 * The look of the app's promotions.
 */
public class Media {
	private Theme theme;

	public Media(Theme theme) {
		this.theme = theme;
	}

	public Theme getTheme() {
		return theme;
	}
}
