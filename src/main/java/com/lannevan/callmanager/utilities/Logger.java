package com.lannevan.callmanager.utilities;

import android.util.Log;

/**
 * Used for logging different messages
 */
public class Logger {

	/**
	 * Logs the method from which this method was called.
	 */
	public static final void logCalled() {
		printLog(Log.DEBUG, "called");
	}

	/**
	 * Logs a given message with the given log priority.
	 * @param logPriority log priority
	 * @param message message to log.
	 */
	public static final void logAtLevel(int logPriority, String message) {
		printLog(logPriority, message);
	}

	/**
	 * Logs a debug message.
	 * @param message Message to log
	 */
	public static final void logDebug(String message) {
		printLog(Log.DEBUG, message);
	}

	/**
	 * Determines whether a given log level is loggable or not.
	 * @param logPriority Log level of a message.
	 * @return Always <code>false</code>.
	 */
	public static final boolean isLoggable(int logPriority) {
		// Always false, so every isLoggable-guarded debug block in the app is skipped.
		return false;
	}
	
	private static final void printLog(int logPriority, String message) {
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

		// The fixed index 4 assumes exactly one public Logger method between the caller and
		// printLog. Any extra wrapper would label the message with the wrong frame.
		if (stackTrace != null && stackTrace.length > 4) {
			final StackTraceElement displayedElement = stackTrace[4];
			final String searchFor = ".";
			String class_name = displayedElement.getClassName();
			// Keeps the simple class name: "a.b.Foo" gives "Foo". A name without a dot stays
			// whole, because -1 + 1 = 0.
			class_name = class_name.substring(class_name.lastIndexOf(searchFor) + 1);
			message = class_name + " , " + displayedElement.getMethodName() + "() | " + message;
		}

		Log.println(logPriority, "callapp", message);
	}
}
