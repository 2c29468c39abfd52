/*
 * A checkbox-like tile that inflates its own layout, reads a label, an icon and an initial
 * selection from XML, and shows its state through a checkbox image, an icon transform and the
 * background colour. setSelectedState is where the flag is stored and either setSelectedUI or
 * setDeselectedUI is chosen. The constructor calls it without animation. The click listener bound
 * to mainLayout receives this component. The getters expose the flag and numTimesToggled, which
 * starts at 0 here.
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

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ArgbEvaluator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.lannevan.callist.R;

public class ChooseConfigButtonComponent extends LinearLayout {

    private int dominantColor;
    private int transparentColor;

    /**
     * These fields are package-private, so code in the same package, such as the click listener,
     * can change them directly. A write that bypasses setSelectedState leaves the checkbox, icon
     * and background unchanged.
     */
    boolean selected;
    int numTimesToggled;

    private View mainLayout;
    private ImageView checkboxImage;
    private ImageView iconImage;
    private TextView labelText;

    public ChooseConfigButtonComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.component_choose_config_button, this);

        // Indices 0, 1 and 2 follow the attribute order in the ChooseConfigButtonComponent
        // styleable. A missing attribute yields null, -1 or false.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ChooseConfigButtonComponent);
        String label = a.getString(0);
        int iconResID = a.getResourceId(1, -1);
        selected = a.getBoolean(2, false);
        a.recycle();

        numTimesToggled = 0;

        dominantColor = getResources().getColor(R.color.dominant1);
        transparentColor = getResources().getColor(R.color.dominant_transparent);

        mainLayout = findViewById(R.id.chooseConfigButton_mainLayout);
        checkboxImage = (ImageView)findViewById(R.id.chooseConfigButton_checkboxIV);
        iconImage = (ImageView)findViewById(R.id.chooseConfigButton_IV);
        labelText = (TextView)findViewById(R.id.chooseConfigButton_TV);

        // -1 means no icon attribute was given, and a null or empty label leaves the text. In both
        // cases the layout's own content stays.
        if (iconResID > -1)
            iconImage.setImageResource(iconResID);
        if (!TextUtils.isEmpty(label))
            labelText.setText(label);

        // Runs after every view lookup, because both UI methods use those views. Passing false
        // makes the tile appear already in its initial state.
        setSelectedState(selected, false);
        bindClickListener();
    }

    private void bindClickListener() {
        mainLayout.setOnClickListener(
                new ConfigButtonClickListener(this));
    }

    private void setDeselectedUI(boolean animate) {

        checkboxImage.setImageResource(R.drawable.checkbox_big_unchecked);

        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            // These animators are given only an end value, so each starts from the icon's current
            // value. After a selection that is scale 1.15, rotation -5 and alpha 1, which animate
            // back to 1, 0 and 0.5.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iconImage, "scaleX", new float[]{1f}),
                    ObjectAnimator.ofFloat(iconImage, "scaleY", new float[]{1f}),
                    ObjectAnimator.ofFloat(iconImage, "rotation", new float[]{0f}),
                    ObjectAnimator.ofFloat(iconImage, "alpha", new float[]{0.5f}));
            animatorSet.setDuration(300).start();

            // ArgbEvaluator interpolates each colour channel separately. Plain int interpolation
            // of the packed values would pass through unrelated colours between transparent and
            // dominant.
            ValueAnimator backgroundAnimator =
                    ObjectAnimator.ofInt(mainLayout, "backgroundColor",
                                    new int[]{dominantColor, transparentColor});
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.start();
        }
        else {
            // Sets the same end values as the animated branch at once, so both paths leave the
            // icon in an identical state.
            ViewHelper.setScaleX(iconImage, 1f);
            ViewHelper.setScaleY(iconImage, 1f);
            ViewHelper.setRotation(iconImage, 0f);
            ViewHelper.setAlpha(iconImage, 0.5f);
            mainLayout.setBackgroundColor(transparentColor);
        }
    }

    private void setSelectedUI(boolean animate) {

        checkboxImage.setImageResource(R.drawable.checkbox_big_checked);

        if (animate) {
            AnimatorSet animatorSet = new AnimatorSet();
            // Scale is given an explicit start of 1, so selecting always grows the icon from 1 to
            // 1.15 over 300 ms. Rotation and alpha run from their current values to -5 degrees and
            // 1.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(iconImage, "scaleX", new float[]{1f, 1.15f}),
                    ObjectAnimator.ofFloat(iconImage, "scaleY", new float[]{1f, 1.15f}),
                    ObjectAnimator.ofFloat(iconImage, "rotation", new float[]{-5f}),
                    ObjectAnimator.ofFloat(iconImage, "alpha", new float[]{1f}));
            animatorSet.setDuration(300).start();

            ValueAnimator backgroundAnimator =
                    ObjectAnimator.ofInt(mainLayout, "backgroundColor",
                                    new int[]{transparentColor, dominantColor});
            backgroundAnimator.setDuration(300);
            backgroundAnimator.setEvaluator(new ArgbEvaluator());
            backgroundAnimator.start();
        }
        else {
            ViewHelper.setScaleX(iconImage, 1.15f);
            ViewHelper.setScaleY(iconImage, 1.15f);
            ViewHelper.setRotation(iconImage, -5f);
            ViewHelper.setAlpha(iconImage, 1f);
            mainLayout.setBackgroundColor(dominantColor);
        }
    }

    /**
     * The flag is stored before the UI is updated. Calling again with the same value re-applies
     * the UI and, if animate is true, replays the animation.
     */
    public void setSelectedState(boolean selected, boolean animate) {
        this.selected = selected;
        if (this.selected)
            setSelectedUI(animate);
        else
            setDeselectedUI(animate);
    }

    public int getNumTimesToggled() {
        return numTimesToggled;
    }

    public boolean getSelectedState() {
        return selected;
    }
}
