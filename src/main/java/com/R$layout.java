package com;

/**
 * Layout ids that the web screens read, equal to the app's own R ids.
 */
public final class R$layout {
    /**
     * Read from the app's R, so a rename stops compiling here.
     */
    public static final int web_activity_main = com.poly.pixel.photoediting.R.layout.web_activity_main;

    private R$layout() {
    }
}
