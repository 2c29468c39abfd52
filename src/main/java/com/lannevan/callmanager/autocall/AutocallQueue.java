package com.lannevan.callmanager.autocall;

import android.app.Activity;
import android.util.Log;

import com.lannevan.callmanager.adapters.SortableItem;
import com.lannevan.callmanager.callist.PhoneRecord;
import com.lannevan.callmanager.database.PreferenceStore;
import com.lannevan.callmanager.utilities.IntentUtils;
import com.lannevan.callmanager.utilities.Logger;

import java.util.ArrayList;

/**
 * Call queue for one session. index points at the current item and equals items.size() once every
 * item has been passed.
 */
public class AutocallQueue {

	private ArrayList<AutocallItem> items;
	private int index;
	private boolean initialized;
	private long sessionId;
	private boolean swapped;


	AutocallQueue() {
		if (Logger.isLoggable(16)) {
			Logger.logCalled();
		}
		initialized = false;
		swapped = false;
	}

	public static synchronized AutocallQueue getInstance() {
		return AutocallQueueHolder.instance;
	}


	private void saveIndex(int newIndex) {
		PreferenceStore.getInstance().putInt("globalPrefs", "prefCurrentAutocallIndex", newIndex);
	}

	private void restoreState(long sessionId, int itemIndex, ArrayList<AutocallItem> itemsDataArr) {
		if (Logger.isLoggable(16)) {
			Logger.logDebug("sessionId:" + sessionId + " , itemIndex:" + itemIndex + " , itemsDataArr.size():" + itemsDataArr.size());
		}
		initialized = true;
		this.sessionId = sessionId;
		index = itemIndex;
		items = itemsDataArr;
	}

	/**
	 * Starts a new session over the numbers of the given records, in their order, and makes it the
	 * current one.
	 */
	public void startSession(ArrayList<SortableItem> records) {
		long newSessionId = PreferenceStore.getInstance().getLong("globalPrefs", "prefCurrentAutocallSessionId", 0L) + 1;
		for (int i = 0; i < records.size(); ++i) {
			AutocallItem.insert(newSessionId, ((PhoneRecord) records.get(i)).getPhoneNumber(), i);
		}
		PreferenceStore.getInstance().putLong("globalPrefs", "prefCurrentAutocallSessionId", newSessionId);
		restoreState(newSessionId, 0, AutocallItem.loadBySession(newSessionId));
		saveIndex(0);
	}

	/**
	 * The item must already be in items.
	 */
	public void moveToCurrent(AutocallItem item) {
		int selectedItemIndex = items.indexOf(item);
		if (selectedItemIndex != index) {
			// move the selected item to the current position
			if (selectedItemIndex < index)
				--index;
			// Removing an item that sits before the current one shifts the rest left, which is why
			// index was decremented first. Example: [A,B,C,D] at index 2, moving A gives index 1
			// and [B,A,C,D].
			items.remove(selectedItemIndex);
			items.add(index, item);
			// Makes saveState rewrite the stored priorities.
			swapped = true;
		}
	}

	/**
	 * @return true if the current number was dialed
	 */
	public boolean dialCurrent(Activity parent) {
		boolean dialed = false;
		AutocallItem currentItem = getCurrent();
		if (currentItem == null) {
			if (Logger.isLoggable(16)) {
				Logger.logAtLevel(Log.WARN, "called when there are no calls to make");
			}
		} else if (PreferenceStore.getInstance().putString("globalPrefs", "prefCurrentAutocallPhoneNumber", currentItem.getPhoneNumber())) {
			// The call is placed only after the number was stored in preferences. If that write
			// fails, nothing is dialed and false is returned.
			IntentUtils.callNumber(parent, currentItem.getPhoneNumber(), false);
			dialed = true;
		}
		return dialed;
	}


	public ArrayList<AutocallItem> getItems() {
		return items;
	}

	/**
	 * @return true if data was loaded.
	 */
	public boolean initIfNeeded() {
		boolean loaded = false;
		if (Logger.isLoggable(16)) {
			Logger.logDebug("mWasInit:" + initialized);
		}
		// Loads once per instance; later calls keep the in-memory order and index. With nothing
		// stored, session 0 and index 0 are used.
		if (!initialized) {
			long sessionId = PreferenceStore.getInstance().getLong("globalPrefs", "prefCurrentAutocallSessionId", 0L);
			int index = PreferenceStore.getInstance().getInt("globalPrefs", "prefCurrentAutocallIndex", 0);
			ArrayList<AutocallItem> items = AutocallItem.loadBySession(sessionId);
			restoreState(sessionId, index, items);
			loaded = true;
		}
		return loaded;
	}

	public boolean hasCurrent() {
		// After the last advance, index equals the size and there is no current item.
		return items != null && index < items.size();
	}

	/**
	 * @return the number of items in the queue
	 */
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * @return the current index, or -1 if no items are loaded
	 */
	public int getCurrentIndex() {
		return items == null ? -1 : index;
	}

	/**
	 * @return the current item, or null if there are no more numbers to dial
	 */
	public AutocallItem getCurrent() {
		AutocallItem currentItem = null;
		if (!hasCurrent()) {
			if (Logger.isLoggable(16)) {
				Logger.logAtLevel(Log.WARN, "called when there are no more calls to make");
			}
		} else {
			currentItem = items.get(index);
		}
		return currentItem;
	}


	/**
	 * moves the current item to the end of the queue
	 */
	public void deferCurrent() {
		if (index < items.size()) {
			AutocallItem currentItem = items.get(index);
			if (currentItem != null) {
				// index stays the same, so the following item becomes current.
				items.remove(currentItem);
				items.add(currentItem);
			}
			swapped = true;
		}
	}

	/**
	 * Returns false once the queue has been passed completely.
	 */
	public boolean advanceHasNext() {
		advance();
		return hasCurrent();
	}


	public void advance() {
		++index;
	}

	/**
	 * Saves the items' priorities if their order changed, and the current index.
	 */
	public void saveState() {
		if (Logger.isLoggable(16)) {
			Logger.logDebug("mAnIndexSwapWasMade:" + swapped);
		}
		if (swapped) {
			// loop and update priorities based on order in list
			for (int i=0; i < items.size(); ++i) {
				AutocallItem item = items.get(i);
				// Positions 0..n-1 become the priorities, so loadBySession, which orders by
				// priority, restores this order.
				item.assignPriority(i);
				item.updatePriority();
			}
			swapped = false;
		}
		saveIndex(index); // after the last number the index equals items.size()
	}
}
