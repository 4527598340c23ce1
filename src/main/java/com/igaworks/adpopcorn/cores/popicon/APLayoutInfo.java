/*
 * Holds placement values for the icon: a layout resource id, a layout type and an X and Y
 * position, each -1 until set. setPopicornPosition leaves these fields alone and instead builds
 * wrap-content LinearLayout parameters with the given margins.
 */
package com.igaworks.adpopcorn.cores.popicon;

import android.widget.LinearLayout;

public class APLayoutInfo {

	/**
	 * -1 marks a value that has not been set.
	 */
	private final int INITVALUE = -1;

	private int layoutResourceId;
	private int layoutType;
	private int adPOPcornPositionX;
	private int adPOPcornPositionY;

	public APLayoutInfo() {
		layoutResourceId = INITVALUE;
		adPOPcornPositionX = INITVALUE;
		adPOPcornPositionY = INITVALUE;
		adPOPcornPositionY = INITVALUE;
		layoutType = INITVALUE;
	}

	/**
	 * Margins are taken in the order left, top, right, bottom, matching setMargins, and each call
	 * returns a new object.
	 */
	public LinearLayout.LayoutParams setPopicornPosition(int left, int top, int right, int bottom) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(
			left, 
			top, 
			right, 
			bottom
		);
		
		return layoutParams;
	}

	public void setLayoutType(int type){
		layoutType = type;
	}

	public int getLayoutType(){
		return layoutType;
	}

	public void setLayoutResourceId(int id) {
		layoutResourceId = id;
	}
	
	public int getLayoutResourceId() {
		return layoutResourceId;
	}

	public void setAdPOPcornPositionX(int x) {
		adPOPcornPositionX = x;
	}
	
	public int getAdPOPcornPositionX() {
		return adPOPcornPositionX;
	}

	public void setAdPOPcornPositionY(int y) {
		adPOPcornPositionY = y;
	}

	public int getAdPOPcornPositionY() {
		return adPOPcornPositionY;
	}
	

}
