/*
 * Holds the one AutocallQueue, created when this class is first loaded.
 */
package com.lannevan.callmanager.autocall;

// thread-safe singleton
class AutocallQueueHolder {
	static AutocallQueue instance = new AutocallQueue();
}
