/*
 * A button assembled from an icon, a label and a decorative view coloured from an XML attribute.
 * The constructor applies any attributes given, and the two setters change the icon or the text
 * afterwards.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;

public class IconAndTextButton extends LinearLayout {

    private ImageView icon;
    private TextView text;
    private View decorativeView;

    public IconAndTextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_icon_and_text_button, this);

        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.IconAndTextButton);
        // Indices 0 to 2 follow the IconAndTextButton styleable order: image, label, underline
        // colour. A missing attribute gives -1 or null.
        int imageResId = a.getResourceId(0, -1);
        String label = a.getString(1);
        int underlineColor = a.getColor(2, -1);
        a.recycle();

        icon = (ImageView)findViewById(R.id.iconAndTextButton_iconIV);
        text = (TextView)findViewById(R.id.iconAndTextButton_textTV);
        decorativeView = findViewById(R.id.iconAndTextButton_decorativeView);

        if (imageResId != -1)
            icon.setImageResource(imageResId);
        if (!TextUtils.isEmpty(label))
            text.setText(label);
        // -1 marks "no colour given". Opaque white has the same int value, 0xFFFFFFFF, so it also
        // leaves the decorative view's layout colour in place.
        if (underlineColor != -1)
            decorativeView.setBackgroundColor(underlineColor);
    }

    /**
     * Both setters overwrite what the constructor applied from XML.
     */
    public void setImageResource(int imageRes) {
        icon.setImageResource(imageRes);
    }

    public void setText(String text) {
        this.text.setText(text);
    }
}
