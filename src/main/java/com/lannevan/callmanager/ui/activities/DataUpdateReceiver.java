/*
 * Listens for data-update broadcasts for MainActivity. It reads the update type from the intent
 * extra and refreshes the matching list.
 */
package com.lannevan.callmanager.ui.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannevan.callmanager.utilities.ComponentsRefresherUtil.EDataUpdateTypes;
import com.lannevan.callmanager.utilities.Logger;

class DataUpdateReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	DataUpdateReceiver(final MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		EDataUpdateTypes updateType = intent.getParcelableExtra("ComponentsRefresherUtil.EXTRA_DATA_UPDATE_TYPE");
		if(Logger.isLoggable(8))
		{
			Logger.logDebug("received data update bordcast , type:" + updateType);
		}
		// A broadcast without the extra gives null and is ignored.
		if(updateType != null)
		{
			switch (updateType) {
			case STARRED_ITEMS_READY:
				// The list field may still be null, for example before its page is created. In
				// that case the update is skipped rather than queued.
				if(activity.favoritesList != null)
				{
					activity.favoritesList.refreshAdapter();
				}
				break;
			case CALLIST_ITEM_ADDED_FROM_LIST_VIEW:
				if(activity.callistList != null)
				{
					activity.callistList.refreshAdapter();
				}
				break;

			// Any other update type is received but has no effect here.
			default:
				break;
			}
		}
	}
}
