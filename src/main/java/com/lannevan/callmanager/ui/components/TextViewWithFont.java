/*
 * A TextView that reads a font index from XML and, for indices 0 to 3, loads the matching Roboto
 * file from assets as its typeface.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lannevan.callist.R;

public class TextViewWithFont extends TextView {
    public TextViewWithFont(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TextViewWithFont);
        int font = a.getInt(0, -1);
        a.recycle();

        String fontFileName = null;
        // -1, the default when the attribute is missing, or any value outside 0 to 3 leaves
        // fontFileName null, so the standard typeface stays.
        switch (font) {
            case 0: fontFileName = "Roboto-Regular.ttf"; break;
            case 1: fontFileName = "Roboto-Black.ttf"; break;
            case 2: fontFileName = "Roboto-Thin.ttf"; break;
            case 3: fontFileName = "Roboto-Condensed.ttf"; break;
        }

        if (fontFileName != null) {
            setTypeface(Typeface.createFromAsset(
                    getContext().getAssets(),
                    fontFileName));
        }
    }
}
