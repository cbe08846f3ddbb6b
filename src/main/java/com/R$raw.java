package com;

/**
 * Raw resource ids that the web screens read, equal to the app's own R ids.
 */
public final class R$raw {
    /**
     * Read from the app's R, so a rename stops compiling here.
     */
    public static final int ae_like = com.poly.pixel.photoediting.R.raw.ae_like;

    private R$raw() {
    }
}
