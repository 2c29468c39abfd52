/*
 * Shows the about screen as a dialog-style activity. onCreate inflates the layout, widens the
 * window to full width with content height, then sets the title text and attaches listeners to the
 * main and credits layouts. The title includes the version only when AppUtils returns a non-empty
 * one.
 */
package com.lannevan.callmanager.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lannevan.callist.R;
import com.lannevan.callmanager.utilities.AppUtils;

import java.text.MessageFormat;

public class AboutDialog extends BaseActivity
{

    private void showAppNameAndVersion()
    {
        String appName = getString(R.string.app_name_full);
        TextView aboutAppNameTV = (TextView) findViewById(R.id.aboutDialog_appNameTV);
        String appVersion = AppUtils.getVersionName(this);
        if (!TextUtils.isEmpty(appVersion))
        {
            // MessageFormat fills {0} with the app name and {1} with the version, so the template
            // decides their order and wording.
            String appNameTitle = MessageFormat.format(
                    getString(R.string.aboutDialog_appNameAndVersionTemplate), appName, appVersion);
            aboutAppNameTV.setText(appNameTitle);
        }
        else
        {
            aboutAppNameTV.setText(appName);
        }
    }

    private void setupClickListeners()
    {
        View contentLayout = findViewById(R.id.aboutDialog_mainLayout);
        View creditsLayout = findViewById(R.id.aboutDialog_creditsLayout);
        contentLayout.setOnClickListener(new AboutDialogCloseListener(this));
        creditsLayout.setOnClickListener(new AboutCreditsCloseListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_activity_about);

        // resize the window
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings; only width and
        // height are overridden.
        wmlp.copyFrom(getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wmlp);
        showAppNameAndVersion();
        setupClickListeners();

    }
}
