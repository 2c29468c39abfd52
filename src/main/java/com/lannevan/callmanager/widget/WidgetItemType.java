/*
 * Row kinds of the widget list; each ordinal is a view type.
 */
package com.lannevan.callmanager.widget;

public enum WidgetItemType {
    CONTACT_ACTIONS_ITEM, SEPARATOR
}
