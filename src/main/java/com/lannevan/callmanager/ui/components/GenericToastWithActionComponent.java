/*
 * A toast view built on AutoDismissComponent, which receives this layout and its main layout id.
 * showToast calls show, fills in the text and optional icons, and binds an action listener that
 * carries the caller's callback plus a dismiss listener. When asked, it then passes 5000 to
 * setAutoDismiss.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevan.callist.R;

public class GenericToastWithActionComponent extends AutoDismissComponent {

    private TextView infoText;
    private View actionButton;
    private TextView actionButtonText;
    private ImageView actionButtonIcon;

    private View dismissButton;
    private ImageView dismissButtonIcon;

    public GenericToastWithActionComponent(Context context, AttributeSet attrs) {
        super(context, attrs,
                R.layout.component_generic_toast_with_action,
                R.id.genericToastWithActionComponent_mainLayout);

        infoText = (TextView)findViewById(R.id.genericToastWithActionComponent_infoTV);
        actionButton = findViewById(R.id.genericToastWithActionComponent_actionButton);
        actionButtonText = (TextView)findViewById(R.id.genericToastWithActionComponent_actionButtonTV);
        actionButtonIcon = (ImageView)findViewById(R.id.genericToastWithActionComponent_actionButtonIV);

        dismissButton = findViewById(R.id.genericToastWithActionComponent_dismissButton);
        dismissButtonIcon = (ImageView)findViewById(R.id.genericToastWithActionComponent_dismissButtonIV);
    }

    public void showToast(String info, String actionText, int actionIcon, int dismissIcon, boolean autoDismiss, ToastActionCallback callback) {

        // show is called before the content is filled in.
        super.show();

        infoText.setText(info);
        actionButtonText.setText(actionText);

        // -1 means "keep the current icon". That can be the layout's icon or one set by an earlier
        // showToast on this view.
        if (actionIcon != -1)
            actionButtonIcon.setImageResource(actionIcon);
        if (dismissIcon != -1)
            dismissButtonIcon.setImageResource(dismissIcon);

        // setOnClickListener replaces the previous listener, so a repeated showToast acts only on
        // its own callback.
        actionButton.setOnClickListener(new ToastActionClickListener(this, callback));

        dismissButton.setOnClickListener(new ToastDismissClickListener(this));

        if (autoDismiss)
            setAutoDismiss(5000);
    }
}
