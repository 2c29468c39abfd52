/*
 * Holds one CallStore, created by the static initializer when this class first initializes.
 */
package com.lannevan.callmanager.database;

class StoreHolder
{
    static CallStore store;

    static
    {
        StoreHolder.store = new CallStore();
    }
}
