package com.lannevan.callmanager.adapters;

/**
 * Adds optionsAdapter, which holds the same reference as the inherited adapter.
 */
abstract class BaseOptionSubHolder extends BaseOptionHolder {

	final SendMessageOptionsAdapter optionsAdapter;

	BaseOptionSubHolder(SendMessageOptionsAdapter adapter) {
		super(adapter);
		this.optionsAdapter = adapter;
	}
}
