/*
 * Receives a loader's result list, or a failure when the list is null.
 */
package com.lannevan.callmanager.callist;

import java.util.ArrayList;

public interface LoadListener <K> {

	void onLoaded(ArrayList<K> result);

	void onLoadFailed();
}
