/*
 * Final class that declares no fields, constructors or methods.
 */
package com.lannevan.misc;

public final class Placeholder {
}
