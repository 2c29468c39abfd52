/*
 * Row kinds for the schedule list: reminder items and plain separators.
 */
package com.lannevan.callmanager.adapters;

public enum ScheduleItemType {
	CALLIST_SCHEDULE_ITEM, 
	SIMPLE_SEPARATOR
}
