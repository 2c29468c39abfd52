/*
 * Runs an AsyncLoader's load in doInBackground, then on the main thread passes the list to the
 * loader's listener through onLoaded, or calls onLoadFailed when load returned null. With no
 * listener, the result is dropped.
 */
package com.lannevan.callmanager.callist;

import android.os.AsyncTask;

import java.util.ArrayList;

class LoadTask extends AsyncTask<Void, Void, ArrayList> {

	final AsyncLoader owner;

	LoadTask(AsyncLoader owner) {
		super();
		this.owner = owner;
	}


	protected ArrayList loadData(Void... params) {
		return owner.load();
	}


	protected void deliverResult(ArrayList result) {
		if (owner.listener != null) {
			if (result != null) {
				owner.listener.onLoaded(result);
			} else {
				owner.listener.onLoadFailed();
			}
			super.onPostExecute(result);
		}
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return loadData(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		deliverResult(result);
	}
}
