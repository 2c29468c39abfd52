/*
 * Basic list item whose view type is the int given at construction.
 */
package com.lannevan.callmanager.adapters;

public class TypedItem implements SortableItem
{
	private int type;
	
	public TypedItem(int type)
	{
		this.type = type;	
	}

	@Override
	public int getViewType()
	{
		return type;
	}
}
