package com.lannevan.callmanager.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.lannevan.callist.R;
import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.ContactInfo;
import com.lannevan.callmanager.callist.ScheduledReminder;
import com.lannevan.callmanager.receivers.OngoingNotificationActionsReceiver;
import com.lannevan.callmanager.ui.activities.AppSettingsActivity;
import com.lannevan.callmanager.ui.activities.BooleanSetting;
import com.lannevan.callmanager.utilities.AppUtils;
import com.lannevan.callmanager.utilities.ContactPhotoUtils;
import com.lannevan.callmanager.utilities.NotificationType;

import java.util.ArrayList;

/**
 * Foreground service which shows an ongoing notification with the most urgent item on the CallManager call list, or with general app
 * actions.
 */
public class QuickActionsForegroundService extends Service {
	/**
	 * Incremented for every action PendingIntent. Extras are not part of PendingIntent matching,
	 * so with flags 0 a reused request code would return an earlier PendingIntent with its old
	 * extras. Overflow wraps to negative values, which are still valid request codes.
	 */
	private static int requestCodeCounter = 0;

	/**
	 * Every entry point checks this. Below API 11 the service stops itself in onCreate.
	 */
	public static boolean isSupported() {
		return AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		if (!isSupported()) {
			stopNotificationService();
		}
	}

	/**
	 * Launches this service in order to display the most urgent item as a notification
	 * 
	 * @param context
	 */
	public static void showFirstItemNotification(Context context) {
		// Starts only when the ongoing-notification setting is on. Turning the setting off does
		// not stop a running service; stopOngoingNotification does that.
		if (isSupported() && AppSettingsActivity.getBooleanSetting(BooleanSetting.SETTING_ONGOING_NOTIFICATION)) {
			Intent startIntent = new Intent(context, QuickActionsForegroundService.class);
			startIntent.setAction(ACTION_SHOW_FIRST_CALLIST_ITEM);
			context.startService(startIntent);
		}
	}

	public static void stopOngoingNotification(Context context) {
		if (isSupported()) {
			// Stopping is delivered as a start command, so a service that is not running is
			// created and then stops immediately.
			Intent startIntent = new Intent(context, QuickActionsForegroundService.class);
			startIntent.setAction(ACTION_STOP);
			context.startService(startIntent);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After the system restarts this START_STICKY service, the intent is null; the service
		// then stops instead of rebuilding the notification.
		if (intent == null) {
			stopNotificationService();
		} else {
			String action = intent.getAction();

			// Intents reaching this service must carry an action, because getAction() is
			// dereferenced without a null check.
			if (action.equals(ACTION_SHOW_FIRST_CALLIST_ITEM))
				startForegroundNotification(false);
			else if (action.equals(ACTION_SHOW_GENERAL_ACTIONS))
				startForegroundNotification(true);
			else if (action.equals(ACTION_STOP))
				stopNotificationService();
			else {
				stopNotificationService();
			}
		}

		return START_STICKY;
	}

	/**
	 * Stop service from running in background and remove notification.
	 */
	private void stopNotificationService() {
		// Removes the notification before stopping, so no stale ongoing notification remains.
		stopForeground(true);
		stopSelf();
	}

	/**
	 * Starts running this service in foreground, which means it won't be killed by the system unless under heavy load.
	 * 
	 * @param showGeneralActions
	 *            if the notification should show general actions or the first callist item
	 */
	private void startForegroundNotification(boolean showGeneralActions) {
		AppUtils.isApiLevelAtLeast(Build.VERSION_CODES.HONEYCOMB);
		Notification notification = null;

		RemoteViews remoteViews = buildNotificationViews(showGeneralActions);

		if (remoteViews != null) {
			notification = new Notification.Builder(this).setSmallIcon(R.drawable.icon_notification).setContent(remoteViews).build();
			// A fixed id, so each update replaces the same ongoing notification instead of adding
			// another.
			startForeground(NotificationType.QUICK_ACTIONS_ONGOING_NOTIFICATION.getRequestCode(), notification);
		}
	}

	/**
	 * Builds the remote views for the requested notification (general actions or callist item)
	 */
	private RemoteViews buildNotificationViews(boolean showGeneralActions) {
		RemoteViews remoteViews = null;

		if (showGeneralActions) {
			remoteViews = buildGeneralActionsViews(true);
		} else {
			// Only the first item is used. If the list is empty, or the first item is not a
			// ScheduledReminder, general actions are shown without the show-item button.
			ArrayList<SortableItem> items = ScheduledReminder.getReminders(100, false, -1);
			if (items.size() > 0 && items.get(0) instanceof ScheduledReminder)
				remoteViews = buildCallistItemViews((ScheduledReminder) items.get(0));
			else
				remoteViews = buildGeneralActionsViews(false);
		}

		return remoteViews;
	}

	/**
	 * Creates the remote views for general actions representation, which includes main app actions (rather than actions on specific callist
	 * items). A button to show the most urgent callist item can be displayed if wanted.
	 * 
	 * @param showCallistItem
	 *            if should display the button showing the most urgent item
	 */
	private RemoteViews buildGeneralActionsViews(boolean showCallistItem) {
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_quick_actions_general_actions);

		// Callist item
		if (showCallistItem) {
			Intent intent = new Intent(this, QuickActionsForegroundService.class);
			intent.setAction(ACTION_SHOW_FIRST_CALLIST_ITEM);
			// Request code 0 is shared with the show-general-actions intent. The two intents have
			// different actions, so they do not match each other.
			remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_showCallistItemIV,
					PendingIntent.getService(this, 0, intent, 0));
		} else {
			remoteViews.setViewVisibility(R.id.quickActionsNotification_showCallistItemIV, View.GONE);
			remoteViews.setViewVisibility(R.id.quickActionsNotification_showCallistItemSeparatorIV, View.GONE);
		}

		// General actions listeners
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_openAppIV, createGeneralActionIntent(1000));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_addToCallistIV, createGeneralActionIntent(1001));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_searchAndCallIV, createGeneralActionIntent(1002));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_dialerIV, createGeneralActionIntent(1003));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_removeReminderTV, createGeneralActionIntent(1004));

		return remoteViews;
	}

	/**
	 * Creates a pending intent for notification action of 'general' actions (not tied to a contact)
	 * 
	 * @param actionId
	 */
	private PendingIntent createGeneralActionIntent(int actionId) {
		// A null contact means only the action id and the analytics category are put in the
		// extras.
		return createContactActionIntent(null, actionId);
	}

	/**
	 * Creates the remote views showing the given callist item and its actions
	 * 
	 * @param reminder
	 */
	private RemoteViews buildCallistItemViews(ScheduledReminder reminder) {
		ContactInfo contact = reminder.getContactInfo();
		RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.notification_quick_actions);

		// Display auto-add icon
		int autoAddVisibility;
		if (reminder.isAutoAdd())
			autoAddVisibility = View.VISIBLE;
		else
			autoAddVisibility = View.GONE;
		remoteViews.setViewVisibility(R.id.quickActionsNotification_autoaddBadgeIV, autoAddVisibility);

		// Display contact name
		String newLineName = contact.getDisplayName().replaceFirst(" ", "\n");
		remoteViews.setTextViewText(R.id.quickActionsNotification_contactNameTV, newLineName);

		// Display contact photo
		// Scheduled contact with no contact => add to contact image
		// Any private/unknown/scheduled with contact => contact photo
		if (!(contact.hasContact()) && !(contact.isPrivateNumber()))
			remoteViews.setImageViewResource(R.id.quickActionsNotification_contactIV, R.drawable.add_contact_blue);
		else {
			Bitmap contactPhoto = ContactPhotoUtils.loadContactPhotoOrDefault(this, contact.getContactId(), R.drawable.contact_placeholder_blue);
			remoteViews.setImageViewBitmap(R.id.quickActionsNotification_contactIV, contactPhoto);
		}

		Intent intent = new Intent(this, QuickActionsForegroundService.class);
		intent.setAction(ACTION_SHOW_GENERAL_ACTIONS);
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_showGeneralActionsIV,
				PendingIntent.getService(this, 0, intent, 0));

		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_showPopupIV, createContactActionIntent(contact, 1005));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_callIV, createContactActionIntent(contact, 1));
		remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_sendMessageIV, createContactActionIntent(contact, 2));

		// Contact image action only for non-private numbers: one action for a saved contact, another otherwise
		if (!contact.isPrivateNumber()) {
			int actionId = contact.hasContact() ? 3 : 4;
			remoteViews.setOnClickPendingIntent(R.id.quickActionsNotification_contactIV, createContactActionIntent(contact, actionId));
		}

		return remoteViews;
	}

	/**
	 * Creates a pending intent for notification actions over a contact
	 * 
	 * @param contact
	 * @param actionId
	 */
	private PendingIntent createContactActionIntent(ContactInfo contact, int actionId) {
		Intent notificationButtonEventIntent = new Intent(this, OngoingNotificationActionsReceiver.class);

		// Add extras to the intent to indicate which item was clicked
		Bundle extras = new Bundle();
		extras.putInt("com.lannevan.callmanager.EXTRA_LIST_ITEM_ACTION_ID", actionId);
		extras.putString("com.lannevan.callmanager.EXTRA_ANALYTICS_CATEGORY", "ongoing notification");
		if (contact != null) {
			extras.putLong("com.lannevan.callmanager.EXTRA_LIST_ITEM_CONTACT_ID", contact.getContactId());
			extras.putString("com.lannevan.callmanager.EXTRA_CONTACT_PHONE_NUMBER", contact.getPhoneNumber());
		}

		notificationButtonEventIntent.putExtras(extras);

		return PendingIntent.getBroadcast(this, requestCodeCounter++, notificationButtonEventIntent, 0);
	}

	private static final String ACTION_SHOW_FIRST_CALLIST_ITEM = "com.lannevan.callmanager.services.QuickActionsForegroundService.ACTION_SHOW_FIRST_CALLIST_ITEM";
	private static final String ACTION_SHOW_GENERAL_ACTIONS = "com.lannevan.callmanager.services.QuickActionsForegroundService.ACTION_SHOW_GENERAL_ACTIONS";
	private static final String ACTION_STOP = "com.lannevan.callmanager.services.QuickActionsForegroundService.ACTION_STOP";
}
