package com.lannevan.callmanager.utilities;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;

import com.lannevan.callmanager.main.MainApplication;
import com.lannevan.callmanager.services.QuickActionsForegroundService;
import com.lannevan.callmanager.widget.RemindersWidgetProvider;

/**
 * Keeps the components outside the app's screens (the reminders widget and the ongoing
 * notification) in step with the data, and tells the screens what data changed.
 */
public class ComponentsRefresherUtil {

	/**
	 * Callers refresh just before they write, often off the main thread, so the refresh waits this
	 * long; calls within the wait share one refresh.
	 */
	private static final long REFRESH_DELAY_MILLIS = 1000L;

	private static final Runnable refreshRunnable = new RefreshRunnable();

	private static volatile boolean refreshPending;

	public enum EDataUpdateTypes implements Parcelable {
		STARRED_ITEMS_READY,
		CALLIST_ITEM_ADDED_FROM_LIST_VIEW;

		public static final Parcelable.Creator<EDataUpdateTypes> CREATOR = new EDataUpdateTypesCreator();

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(ordinal());
		}
	}

	/**
	 * Schedules a refresh of the widget and the ongoing notification on the main thread.
	 */
	public static void refreshComponents() {
		refreshPending = true;
		MainApplication.mainHandler.removeCallbacks(refreshRunnable);
		MainApplication.mainHandler.postDelayed(refreshRunnable, REFRESH_DELAY_MILLIS);
	}

	/**
	 * The main screen is leaving the foreground: a pending refresh runs now rather than later.
	 */
	public static void pause() {
		if (refreshPending) {
			MainApplication.mainHandler.removeCallbacks(refreshRunnable);
			refreshRunnable.run();
		}
	}

	/**
	 * Sends a local broadcast of the update type; safe from any thread.
	 */
	public static void notifyDataUpdated(EDataUpdateTypes updateType) {
		Intent intent = new Intent("ComponentsRefresherUtil.ACTION_DATA_UPDATED");
		intent.putExtra("ComponentsRefresherUtil.EXTRA_DATA_UPDATE_TYPE", (Parcelable) updateType);
		LocalBroadcastManager.getInstance(MainApplication.getAppContext()).sendBroadcast(intent);
	}

	private static class RefreshRunnable implements Runnable {
		@Override
		public void run() {
			refreshPending = false;
			Context context = MainApplication.getAppContext();
			RemindersWidgetProvider.updateAllWidgets(context);
			QuickActionsForegroundService.showFirstItemNotification(context);
		}
	}
}
