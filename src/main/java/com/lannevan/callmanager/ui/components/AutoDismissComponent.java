/*
 * Inflates a layout into this LinearLayout and keeps its content view hidden until show() is
 * called. show() then fades the whole component in and slides it up into place, while hide() fades
 * it out, slides it down and hides the content view once that animation ends. A single
 * DismissRunnable, posted on this view's message queue by setAutoDismiss, gives subclasses a timed
 * hide. The isShowing flag makes hide() do nothing when already hidden, and both show() and hide()
 * cancel any pending timed hide first.
 */
package com.lannevan.callmanager.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;

import com.lannevan.callmanager.utilities.ViewUtils;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

//generic auto dismissing component class
public abstract class AutoDismissComponent extends LinearLayout {

    /**
     * Package-visible so HideOnEndListener can hide it once the slide-out animation has finished.
     */
    View contentView;

    /**
     * The same instance is posted and removed, so removeCallbacks cancels exactly the pending
     * timed dismissals.
     */
    private Runnable autoDismissRunnable = new DismissRunnable(this);
    private boolean isShowing;

    public AutoDismissComponent(final Context context, AttributeSet attrs, final int layoutRes, final int contentViewRes) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutRes, this);
        contentView = findViewById(contentViewRes);
        // The content starts hidden; only animateIn makes it visible again.
        ViewUtils.setViewVisible(contentView, false);
    }

    private void enableInteraction() {
        setEnabled(true);
        setClickable(true);
    }

    private void disableInteraction() {
        setEnabled(false);
        setClickable(false);
    }

    private void animateIn() {
        ViewUtils.setViewVisibleAndEnabled(contentView, true, true);
        AnimatorSet animatorSet = new AnimatorSet();
        Animator fadeInAnimator = ObjectAnimator.ofFloat(AutoDismissComponent.this, "alpha", new float[]{0, 1});
        // The view starts 400 pixels below its resting place and rises to 0; the overshoot
        // interpolator carries it slightly past 0 before it settles.
        Animator translateInAnimator = ObjectAnimator.ofFloat(AutoDismissComponent.this, "translationY", new float[]{400, 0});
        animatorSet.playTogether(fadeInAnimator, translateInAnimator);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.setDuration(500).start();
    }

    private void animateOut() {
        AnimatorSet animatorSet = new AnimatorSet();
        Animator fadeOutAnimator = ObjectAnimator.ofFloat(AutoDismissComponent.this, "alpha", new float[]{1, 0});
        // With a single value the animator starts from the current translationY, so a component
        // caught mid-animation slides out from wherever it is.
        Animator translateOutAnimator = ObjectAnimator.ofFloat(AutoDismissComponent.this, "translationY", new float[]{400});
        animatorSet.playTogether(fadeOutAnimator, translateOutAnimator);
        // The content view is hidden only after the 300 ms fade ends; hiding it here at once would
        // cut the animation short.
        animatorSet.addListener(new HideOnEndListener(this));
        animatorSet.setDuration(300).start();
    }

    /**
     * Removing the pending runnable means a timer set before this call never fires, so
     * setAutoDismiss has to be called after show() to start a new countdown.
     */
    public void show() {
        removeCallbacks(autoDismissRunnable);
        isShowing = true;
        enableInteraction();
        animateIn();
    }

    public final void hide() {
        // A DismissRunnable that fires after a manual hide, or a second hide call, finds isShowing
        // false and does nothing.
        if (isShowing) {
            removeCallbacks(autoDismissRunnable);
            isShowing = false;
            disableInteraction();
            animateOut();
        }
    }

    /**
     * Posting again does not replace an earlier pending dismissal; the first to fire hides the
     * view and any later ones are no-ops, unless show() runs in between and removes them all.
     */
    protected void setAutoDismiss(int milliseconds) {
        postDelayed(autoDismissRunnable, milliseconds);
    }
}
