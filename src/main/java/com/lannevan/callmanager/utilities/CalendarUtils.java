/*
 * Counts whole calendar days from today to a given date, negative for past dates.
 */
package com.lannevan.callmanager.utilities;

import java.util.Calendar;

public class CalendarUtils {
	public static int daysFromToday(Calendar calendar){
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		// Copying the target's time of day onto today leaves only whole days in the difference; a
		// target of tomorrow at 09:00 differs by 24 hours, which gives 1.
		today.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		today.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
		today.set(Calendar.MILLISECOND, calendar.get(Calendar.MILLISECOND));
		
		long millisDiff = (calendar.getTimeInMillis() - today.getTimeInMillis());
		
		// Rounded, since a day across a daylight-saving change lasts 23 or 25 hours.
		return (int) Math.round( millisDiff / 86400000.0 );
	}
	
}
