/*
 * Base for loaders: execute hands this to a LoadTask, which calls load in doInBackground and
 * passes the list to the listener.
 */
package com.lannevan.callmanager.callist;

import com.lannevan.callmanager.utilities.AppUtils;

import java.util.ArrayList;

public abstract class AsyncLoader <K> {

	LoadListener<K> listener;

	public AsyncLoader(LoadListener<K> listener) {
		super();
		this.listener = listener;
	}


	public abstract ArrayList<K> load();


	public final void execute() {
		AppUtils.executeTask(new LoadTask(this));
	}
}
