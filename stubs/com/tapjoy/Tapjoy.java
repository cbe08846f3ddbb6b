package com.tapjoy;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Stand-in for the ad SDK, which this project can't include: it serves no ads and accepts any
 * user id that is not empty.
 */
public final class Tapjoy {

    private Tapjoy() {
    }

    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        if (TextUtils.isEmpty(id)) {
            listener.onSetUserIDFailure("empty user id");
        } else {
            listener.onSetUserIDSuccess();
        }
    }
}
