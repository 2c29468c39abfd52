/*
 * Names the states that AfterCallActivity.setState switches between, one per group of actions.
 */
package com.lannevan.callmanager.ui.activities;

enum AfterCallActionType {
    CONTACT_ACTIONS,
    SNOOZE_ACTIONS,
    CALL_SOMEONE_ELSE
}
