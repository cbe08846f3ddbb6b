package android;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.AppManager;
import com.StringDecoder;

import java.util.UUID;

/**
 * Loads the user for the web screen: makes sure there is a user id, then tells the screen that
 * its bridge can start.
 */
public class yh {

    private final Activity activity;

    public yh(Activity activity) {
        this.activity = activity;
        // Construction runs a() at once.
        a();
    }

    public void a() {
        AppManager manager = AppManager.getInstance();
        if (TextUtils.isEmpty(manager.getUserId())) {
            // A random UUID stands in for a missing user, and setUserId marks it unsynced.
            manager.setUserId(UUID.randomUUID().toString());
        }
        // Sent whether or not the id already existed.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(StringDecoder.decode("")));
    }
}
