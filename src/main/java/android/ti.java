/*
 * Enables JavaScript and DOM storage in the settings of the WebView it is given.
 */
package android;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The page's settings.
 */
public class ti {

    public void a(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
