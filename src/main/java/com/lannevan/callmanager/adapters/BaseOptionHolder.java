package com.lannevan.callmanager.adapters;

/**
 * Option rows for SendMessageOptionsAdapter. Subclasses supply the view type and the bind and
 * release steps.
 */
abstract class BaseOptionHolder implements ListItem {
	final SendMessageOptionsAdapter adapter;
	
	BaseOptionHolder(SendMessageOptionsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public abstract int getViewType();
	public abstract void bind();
	public abstract void release();
}
