/*
 * Favorites row kinds; each ordinal is the row's view type.
 */
package com.lannevan.callmanager.adapters;

public enum FavoritesItemType {
    CONTACT_ACTIONS_ITEM,
    FAVORITES_SEPARATOR,
    SIMPLE_SEPARATOR
}
