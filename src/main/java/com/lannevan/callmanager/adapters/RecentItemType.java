/*
 * Recent list row kinds; each ordinal is the row's view type.
 */
package com.lannevan.callmanager.adapters;

public enum RecentItemType {
    CONTACT_ACTIONS_ITEM,
    SIMPLE_SEPARATOR
}
