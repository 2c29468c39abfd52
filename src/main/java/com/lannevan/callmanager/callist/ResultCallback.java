/*
 * Callback reporting a boolean result and, separately, that the work has finished.
 */
package com.lannevan.callmanager.callist;

public interface ResultCallback {

	void onResult(boolean result);

	void onFinished();
}
