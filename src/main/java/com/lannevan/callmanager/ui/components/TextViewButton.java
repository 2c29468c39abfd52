/*
 * A TextViewWithFont that takes released and pressed background colours from XML and gives both to
 * a ButtonTouchListener. When the released colour is set, it also becomes the starting background.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lannevan.callist.R;

public class TextViewButton extends TextViewWithFont {

    public TextViewButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewButton);
        int releasedColor = a.getColor(0, -1);
        int pressedColor = a.getColor(1, -1);
        a.recycle();

        // -1 means "not set", and opaque white has the same value. The touch listener still
        // receives both colours unchanged.
        if (releasedColor != -1)
            setBackgroundColor(releasedColor);

        setOnTouchListener(new ButtonTouchListener(this, pressedColor, releasedColor));
    }
}
