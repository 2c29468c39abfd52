/*
 * Lets a record hand out the contact details looked up for it.
 */
package com.lannevan.callmanager.callist;

public interface ContactProvider {
	ContactInfo getContactInfo();
}
