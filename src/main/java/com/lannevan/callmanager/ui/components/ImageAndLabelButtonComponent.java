/*
 * A static button with an image and a label. The constructor inflates the layout into itself and
 * fills in the icon and text from XML attributes, keeping the layout's own content for any
 * attribute that is missing.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;

public class ImageAndLabelButtonComponent extends LinearLayout {

    public ImageAndLabelButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_image_and_label_button, this);

        // Index 0 is the label and index 1 the icon, following the styleable order. The views are
        // local because nothing changes them after construction.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ImageAndLabelButtonComponent);
        String label = a.getString(0);
        int iconResID = a.getResourceId(1, -1);
        a.recycle();

        ImageView iconImage = (ImageView)findViewById(R.id.imageAndLabelButton_IV);
        TextView labelText = (TextView)findViewById(R.id.imageAndLabelButton_labelTV);

        if (iconResID > -1)
            iconImage.setImageResource(iconResID);
        if (!TextUtils.isEmpty(label))
            labelText.setText(label);
    }
}
