package com.dallario.ug.client.widgets.ViewPagerIndicator;

/**
 * Simple interface for an adapter used by any party
 * interested in getting information about the icons supplied by the PagerAdapter
 * 
 */
public interface IconPagerAdapter {

	/**
	 * 
	 * @param index
	 *            The index of the page to get the icon resource id representing it
	 * @return Resource id respective with the page in question
	 */
	int getIconResId(int index);

	/**
	 * 
	 * @return The amount of pages that exist
	 */
	int getCount();

}
