/*
 * Mic states: WAITING after a match, RECORDING once ready for speech, ERROR on failure or no
 * match.
 */
package com.lannevan.callmanager.ui.activities;

enum AutocallState {
	WAITING,
	RECORDING,
	ERROR;
}
