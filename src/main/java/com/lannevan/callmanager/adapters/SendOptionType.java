/*
 * Kinds of rows in the send-message list; ordinals are used as view type numbers.
 */
package com.lannevan.callmanager.adapters;

public enum SendOptionType
{
	OPTION_SMS, OPTION_EMAIL, OPTION_WHATSAPP, PREDEFINED_SMS, SEPARATOR;
}
