/*
 * Each click flips a ChooseConfigButtonComponent between selected and unselected by calling
 * setSelectedState with true as its second argument.
 */
package com.lannevan.callmanager.ui.components;

import android.view.View;

class ConfigButtonClickListener implements View.OnClickListener {
    final ChooseConfigButtonComponent configButton;

    ConfigButtonClickListener(ChooseConfigButtonComponent configButton) {
        this.configButton = configButton;
    }

    @Override
    public void onClick(View v) {
        // The toggle counter is raised before the state flips, so it already counts this click
        // when setSelectedState runs.
        configButton.numTimesToggled++;
        configButton.setSelectedState(!configButton.selected, true);
    }
}
