package android;

import android.webkit.WebView;

import com.StringDecoder;

import org.json.JSONObject;

/**
 * Sends scripts and events to the page.
 */
public final class oi {

    private oi() {
    }

    /** Runs the script in the page. */
    public static void a(WebView webView, String script) {
        // A null view drops the script without any error.
        if (webView != null) {
            webView.evaluateJavascript(script, null);
        }
    }

    /** Passes an event with its data to the page as a DOM event whose detail is the data. */
    public static void a(WebView webView, String event, String data) {
        // JSONObject.quote escapes both strings, so quotes or newlines in them cannot break the
        // script.
        a(webView, "window.dispatchEvent(new CustomEvent(" + JSONObject.quote(event) + ", {detail: "
                + JSONObject.quote(data) + "}));");
    }

    /** Passes the back key to the page. */
    public static void a(WebView webView) {
        // The event name comes from the decoder, and the detail is always empty.
        a(webView, StringDecoder.decode(""), "");
    }
}
