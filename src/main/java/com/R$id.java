package com;

/**
 * View ids that the web screens read, equal to the app's own R ids.
 */
public final class R$id {
    /**
     * Read from the app's R, so a renamed resource stops compiling here.
     */
    public static final int webView = com.poly.pixel.photoediting.R.id.webView;
    public static final int retry = com.poly.pixel.photoediting.R.id.retry;
    public static final int loadingView = com.poly.pixel.photoediting.R.id.loadingView;
    public static final int lottie_loading = com.poly.pixel.photoediting.R.id.lottie_loading;
    public static final int progressBar = com.poly.pixel.photoediting.R.id.progressBar;

    private R$id() {
    }
}
