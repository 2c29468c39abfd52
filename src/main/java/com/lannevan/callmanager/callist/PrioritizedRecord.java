/*
 * Gives records a settable priority that also serves as their SortableItem view type.
 */
package com.lannevan.callmanager.callist;

import com.lannevan.callmanager.adapters.SortableItem;

public abstract class PrioritizedRecord extends  BaseRecord implements SortableItem {

	private int priority;

	@Override
	public int getViewType() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
