package com.bralanor.library.util.callback;

/**
 * Keys for CallbackManager.addCallback and getCallback.
 */
public enum CallbackType {
    /** A code scanned from the personal page; the argument is its text. */
    ON_SCAN_PERSON
}
