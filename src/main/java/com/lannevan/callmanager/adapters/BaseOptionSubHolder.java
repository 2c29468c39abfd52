package com.lannevan.callmanager.adapters;

/**
 * Adds adapter2, which holds the same reference as the inherited adapter.
 */
abstract class BaseOptionSubHolder extends BaseOptionHolder {

	final SendMessageOptionsAdapter adapter2;

	BaseOptionSubHolder(SendMessageOptionsAdapter adapter) {
		super(adapter);
		this.adapter2 = adapter;
	}
}
