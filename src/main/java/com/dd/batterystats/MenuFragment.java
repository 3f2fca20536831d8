/*
 * Declares only a nested callback that takes the clicked menu item as a String.
 */
package com.dd.batterystats;

/**
 * Holds the callback that the screens with a sliding menu implement.
 */
public class MenuFragment {

	public interface MenuClickInterFace {
		void onListitemClick(String item);
	}
}
