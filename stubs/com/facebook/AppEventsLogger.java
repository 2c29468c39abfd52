// Stand-in for the Facebook SDK's AppEventsLogger: logs the app activation with android.util.Log, sends nothing.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("FacebookStub", "activateApp " + applicationId + " from " + context.getClass().getName() + " (not sent)");
    }
}
