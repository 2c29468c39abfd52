/*
 * Custom toast content: inflates the toast layout into this LinearLayout and shows the given
 * message in its text view, so callers pass only a context and a string.
 */
package com.lannevan.callmanager.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;

@SuppressLint("ViewConstructor")
public class ToastView extends LinearLayout
{

    public ToastView(Context context, String message)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.toast_custom_layout, this);
        TextView tv = (TextView) findViewById(R.id.toast_textTV);
        tv.setText(message);
    }
}
