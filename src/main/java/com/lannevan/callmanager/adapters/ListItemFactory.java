/*
 * Static helpers that build separator items, separator holders and plain typed items by calling
 * their constructors directly.
 */
package com.lannevan.callmanager.adapters;

public class ListItemFactory
{
	public static SeparatorItem createSeparator(int type, String text, boolean hasMargin, int backgroundColor)
	{
		return new SeparatorItem(type, text, hasMargin, backgroundColor);
	}
	
	public static SeparatorViewHolder createSeparatorViewHolder(int viewType)
	{
		return new SeparatorViewHolder(viewType);
	}

	public static TypedItem createTypedItem(int viewType)
	{
		return new TypedItem(viewType);
	}
}
