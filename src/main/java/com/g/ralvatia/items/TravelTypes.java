/*
 * The three travel modes a Tuple can pair with a time.
 */
package com.g.ralvatia.items;

public enum TravelTypes {
    MANUAL,
    AUTOMOBILE,
    STATIC;
}
