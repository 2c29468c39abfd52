/*
 * When the auto-dismiss delay runs out, calls the owner's hide(), which does nothing if the owner
 * is already hidden.
 */
package com.lannevan.callmanager.ui.components;

class DismissRunnable implements Runnable {
    final AutoDismissComponent owner;

    DismissRunnable(AutoDismissComponent owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.hide();
    }
}
