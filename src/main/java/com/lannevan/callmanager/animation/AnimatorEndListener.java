/*
 * Abstract AnimatorListenerAdapter base adding no behaviour of its own.
 */
package com.lannevan.callmanager.animation;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

    public AnimatorEndListener() {
    }
}
