/*
 * Enum of error kinds; UnknownError is the only one defined.
 */
package com.g.ralvatia.items;

public enum Error {
    UnknownError
}
