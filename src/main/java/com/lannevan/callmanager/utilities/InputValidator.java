/*
 * Accepts only letters, digits, dots and spaces; empty input fails.
 */
package com.lannevan.callmanager.utilities;

public class InputValidator {
	
	public static boolean isAlphanumeric(String input) {
		return input.matches("^[A-Za-z0-9. ]+$");
	}
	
}
