/*
 * List item for a section header. It holds the header text, a top-margin flag and a background
 * resource id, and SeparatorViewHolder reads all three.
 */
package com.lannevan.callmanager.adapters;

public class SeparatorItem extends TypedItem
{
	private String text;
	private boolean hasTopMargin;
	/**
	 * SeparatorViewHolder passes this to setBackgroundResource, so it must be a resource id such
	 * as an R.color entry, not a raw color value.
	 */
	private int backgroundColor;
	public SeparatorItem(int type, String text, boolean hasMargin, int backgroundColor)
	{
		super(type);
		this.text = text;
		this.hasTopMargin = hasMargin;
		this.backgroundColor = backgroundColor;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}
	
	public String getText()
	{
		return text;
	}
	public boolean hasTopMargin()
	{
		return hasTopMargin;
	}
	public int getBackgroundColor()
	{
		return backgroundColor;
	}
}
