/*
 * Creates a RemindersWidgetFactory for each list adapter the tabs widget binds, passing the
 * application context and the binding intent with the widget id.
 */
package com.lannevan.callmanager.widget;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.RemoteViewsService;

import com.lannevan.callmanager.utilities.Logger;

@SuppressLint("NewApi")
public class RemindersWidgetService extends RemoteViewsService {

    public RemindersWidgetService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(final Intent intent) {
        if (Logger.isLoggable(128)) {
            Logger.logCalled();
        }

        return new RemindersWidgetFactory(getApplicationContext(), intent);
    }
}
