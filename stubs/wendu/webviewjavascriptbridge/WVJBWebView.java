package wendu.webviewjavascriptbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the JavaScript bridge library that the web screen was built with. It is a
 * WebView with a two-way message bridge:
 * - to the page: evaluateJavascript("window.WVJB && WVJB.receive(message)");
 * - from the page: the JavaScript interface "WVJBInterface", WVJBInterface.send(message).
 * A message is a JSON object: {handlerName, data, callbackId} for a call, {responseId,
 * responseData} for an answer.
 */
public class WVJBWebView extends WebView {

    /** Receives the answer to a call. */
    public interface l {
        void a(String data);
    }

    /** Handles a call by name. */
    public interface k {
        void a(String data, l callback);
    }

    private final Map<String, k> handlers = new HashMap<>();
    private final Map<String, l> callbacks = new HashMap<>();
    private int nextCallbackId;

    public WVJBWebView(Context context) {
        this(context, null);
    }

    public WVJBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void send(final String message) {
                post(new Runnable() {

                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, "WVJBInterface");
    }

    /** Registers a handler that the page can call by name. */
    public void a(String name, k handler) {
        handlers.put(name, handler);
    }

    /** Calls a handler of the page; its answer goes to callback. */
    public void a(String name, String data, l callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", name).put("data", data);
            if (callback != null) {
                String id = "native_" + (++nextCallbackId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        post(message);
    }

    private void post(JSONObject message) {
        evaluateJavascript("window.WVJB && WVJB.receive(" + message + ");", null);
    }

    private void receive(String text) {
        try {
            JSONObject message = new JSONObject(text);
            if (message.has("responseId")) {
                l callback = callbacks.remove(message.getString("responseId"));
                if (callback != null) {
                    callback.a(message.optString("responseData", null));
                }
                return;
            }
            k handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            handler.a(message.optString("data", null), callbackId == null ? null : new l() {

                @Override
                public void a(String data) {
                    JSONObject answer = new JSONObject();
                    try {
                        answer.put("responseId", callbackId).put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    post(answer);
                }
            });
        } catch (JSONException e) {
            // Not a bridge message: nothing to do.
        }
    }
}
