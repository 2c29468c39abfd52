package com.lannevan.callmanager.utilities;

public class TimeUtils {
	public static int millisToDays(long millis){
		// 86400000 = 24 * 60 * 60 * 1000. Division truncates toward zero, so 1.5 days gives 1 and
		// -1.5 days gives -1.
		return (int)(millis / 86400000L);
	}
}
