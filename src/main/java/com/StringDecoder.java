package com;

/**
 * Stands where the app's string decoder was. The encoded strings are withheld from this project,
 * so it hands its argument back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    /**
     * Callers get back exactly the value they pass.
     */
    public static String decode(String value) {
        return value;
    }
}
