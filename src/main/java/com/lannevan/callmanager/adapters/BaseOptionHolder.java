package com.lannevan.callmanager.adapters;

/**
 * Option rows for SendMessageOptionsAdapter. Subclasses supply the view type and the
 * logSelection and send steps.
 */
abstract class BaseOptionHolder implements ListItem {
	final SendMessageOptionsAdapter adapter;
	
	BaseOptionHolder(SendMessageOptionsAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public abstract int getViewType();
	public abstract void logSelection();
	public abstract void send();
}
