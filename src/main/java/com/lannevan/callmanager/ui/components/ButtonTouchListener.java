/*
 * Changes a TextViewButton's background colour on touch: it takes the pressed colour on finger
 * down and the released colour on finger up or cancel. A colour value of -1 turns off the change
 * for that state.
 */
package com.lannevan.callmanager.ui.components;

import android.view.MotionEvent;
import android.view.View;

class ButtonTouchListener implements View.OnTouchListener {
    final TextViewButton button;
    private final int pressedColor;
    private final int releasedColor;

    ButtonTouchListener(TextViewButton button, int pressedColor, int releasedColor) {
        this.button = button;
        this.pressedColor = pressedColor;
        this.releasedColor = releasedColor;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (pressedColor != -1 && event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundColor(pressedColor);
        } else if (releasedColor != -1 && (event.getAction() == MotionEvent.ACTION_CANCEL ||
                event.getAction() == MotionEvent.ACTION_UP)) {
            button.setBackgroundColor(releasedColor);
        }
        // Returning false leaves the event unconsumed, so the view's normal click handling still
        // runs after the colour change.
        return false;
    }
}
