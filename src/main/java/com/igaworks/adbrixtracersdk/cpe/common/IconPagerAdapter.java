package com.igaworks.adbrixtracersdk.cpe.common;

/**
 * A pager adapter whose pages an indicator can count.
 */
public interface IconPagerAdapter {
	/**
	 * The number of pages the indicator counts.
	 */
	int getCount();
}
