/*
 * Adds nothing to ListItem; loaded row lists are typed by it.
 */
package com.lannevan.callmanager.adapters;

public interface SortableItem extends ListItem {
}
