/*
 * Inflates the shared tutorial page layout into itself and fills it from one TutorialStep;
 * TutorialPagerAdapter creates one of these per pager position.
 */
package com.lannevan.callmanager.tutorial;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevan.callist.R;

@SuppressLint("ViewConstructor")
public class TutorialStepView extends LinearLayout
{
    public TutorialStepView(Context context, TutorialStep pageInfo)
    {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.tutorial_page_view, this);
        // With the -1 sentinel the image view keeps whatever the layout gives it.
        if (pageInfo.imageResId != -1)
        {
            ImageView iv = (ImageView) findViewById(R.id.tutorialStepView_imageIV);
            iv.setImageResource(pageInfo.imageResId);
        }
        TextView titleTV = (TextView) findViewById(R.id.tutorialStepView_titleTV);
        TextView contentTV = (TextView) findViewById(R.id.tutorialStepView_conetntTV);
        // A null title, as on the welcome page, is passed straight to setText.
        titleTV.setText(pageInfo.title);
        contentTV.setText(pageInfo.content);
    }

}
