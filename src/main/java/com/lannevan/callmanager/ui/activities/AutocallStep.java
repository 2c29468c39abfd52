/*
 * Autocall phase: during INTRO only the intro utterance id starts listening, and during AUTOCALL
 * only the current utterance id does.
 */
package com.lannevan.callmanager.ui.activities;

enum AutocallStep {
	INTRO,
	AUTOCALL;

}
