package com.lannevan.callmanager.utilities;

import android.text.format.DateUtils;

public class TimeUtils {
	public static int millisToDays(long millis){
		// Division truncates toward zero, so 1.5 days gives 1 and -1.5 days gives -1.
		return (int)(millis / DateUtils.DAY_IN_MILLIS);
	}
}
