package android;

import android.app.Activity;
import android.text.TextUtils;

import com.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge that hands the page the app's and the user's identity once the user id is synced.
 */
public abstract class p9 {

    private final Activity activity;
    private final String packageName;
    private final s9 listener;
    private final List<String> held = new ArrayList<>();
    private boolean paused;
    private boolean released;

    public p9(Activity activity, String packageName, s9 listener) {
        this.activity = activity;
        this.packageName = packageName;
        this.listener = listener;
    }

    /** Runs the script in the page. */
    protected abstract void a(String script);

    /** The app id. */
    protected abstract String b();

    /** The user id. */
    protected abstract String c();

    /** Whether the user id is synced. */
    protected abstract boolean i();

    /** Loads the user again. */
    protected abstract void j();

    /** The device id. */
    protected abstract String a();

    /** Starts: loads a missing user, syncs an unsynced one, or hands the page a synced one. */
    public void d() {
        // Order matters: a missing id is loaded before any sync, and only a synced id reaches the
        // page.
        if (TextUtils.isEmpty(c())) {
            j();
        } else if (!i()) {
            listener.a(c());
        } else {
            e();
        }
    }

    /** Hands the page the package name, app id, user id and device id. */
    public void e() {
        JSONObject info = new JSONObject();
        try {
            info.put("packageName", packageName);
            info.put("appId", b());
            info.put("userId", c());
            info.put("deviceId", a());
        } catch (JSONException e) {
            // The keys are fixed non-null strings, so put is not expected to throw here.
            throw new IllegalStateException(e);
        }
        // The info object is written as a JSON literal, so unlike the event name it needs no
        // quoting.
        send("window.dispatchEvent(new CustomEvent(" + JSONObject.quote(StringDecoder.decode("")) + ", {detail: "
                + info + "}));");
    }

    /** Holds what goes to the page until m(). */
    public void l() {
        paused = true;
    }

    /** Sends what was held and lets the rest through again. */
    public void m() {
        // Cleared before the loop so send() posts each held script instead of holding it again, in
        // the order held.
        paused = false;
        for (String script : held) {
            send(script);
        }
        held.clear();
    }

    /** Releases the bridge: nothing more goes to the page. */
    public void k() {
        released = true;
        // Held scripts are dropped, not sent.
        held.clear();
    }

    /**
     * After release every script is dropped; while paused, scripts are kept in order for m().
     */
    private void send(final String script) {
        if (released) {
            return;
        }
        if (paused) {
            held.add(script);
            return;
        }
        // a() runs on the UI thread; released is checked again because k() may come between
        // posting and running.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (!released) {
                    a(script);
                }
            }
        });
    }
}
