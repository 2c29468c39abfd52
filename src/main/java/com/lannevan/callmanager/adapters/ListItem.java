/*
 * A list row; getViewType returns the view-type ordinal adapters match to choose a holder.
 */
package com.lannevan.callmanager.adapters;

public interface ListItem {
	int getViewType();
}
