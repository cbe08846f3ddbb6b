package android;

import android.text.TextUtils;

import com.web.base.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.webviewjavascriptbridge.WVJBWebView;

/**
 * The page's pay handler: an order from the page goes to the web screen, and the result goes
 * back to the page.
 */
public class zh implements WVJBWebView.k {

    private final WebActivity activity;

    public zh(WebActivity activity) {
        this.activity = activity;
    }

    /** A call from the page: its data is a JSON object with the order id under "orderId". */
    @Override
    public void a(String data, WVJBWebView.l callback) {
        String orderId = null;
        if (data != null) {
            try {
                // The null fallback leaves orderId null when the key is missing.
                orderId = new JSONObject(data).optString("orderId", null);
            } catch (JSONException e) {
                // Bad JSON is only logged, and the callback is not answered.
                mi.a("pay call without an order: " + data);
            }
        }
        // Calls without an order id are dropped, and the callback is never called.
        if (!TextUtils.isEmpty(orderId)) {
            activity.handlePayRequest(orderId, data, callback);
        }
    }

    /** Answers the page with the coins and the data of its call. */
    public void a(int coin, String data, WVJBWebView.l callback) {
        // A call without a callback gets no answer.
        if (callback == null) {
            return;
        }
        JSONObject answer = new JSONObject();
        try {
            answer.put("coin", coin);
            // The call's data goes back as a string, not as parsed JSON.
            answer.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.a(answer.toString());
    }
}
