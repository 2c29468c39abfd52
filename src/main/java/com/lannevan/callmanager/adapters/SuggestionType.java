/*
 * Suggestion row kinds, whose ordinals are passed to the store and used as view types.
 */
package com.lannevan.callmanager.adapters;

public enum SuggestionType
{
	ADD_CALLIST_REMINDER_SUGGESTION,
	ADD_CALLIST_SMART_REMINDER_SUGGESTION,
	ADD_TO_FAVORITES_SUGGESTION,
	SEPARATOR;
}
