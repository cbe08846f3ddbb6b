/*
 * Runs one new background thread per onCreate to call AppManager's loadRemoteConfig, then posts
 * the outcome to the UI thread; subclasses take part only through onLoaded(), which is reached
 * when no config came back.
 */
package com.web.base;

import android.content.Intent;
import android.os.Bundle;

import com.AppManager;
import com.web.base.ui.WebActivity;
import com.web.bean.AppRemoteConfig;

/**
 * Loads the remote config off the UI thread. With a config it opens the web screen, else it
 * hands over to onLoaded().
 */
public abstract class LoadingActivity extends BaseActivity {

    /**
     * Called on the UI thread, only when loadRemoteConfig returned null and the screen is not
     * finishing.
     */
    protected abstract void onLoaded();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Thread(new Runnable() {

            @Override
            public void run() {
                final AppRemoteConfig config = AppManager.getInstance().loadRemoteConfig();
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The thread can end after the user has left or the screen is closing;
                        // starting WebActivity or calling onLoaded then would act for a screen
                        // that is going away.
                        if (isFinishing()) {
                            return;
                        }
                        if (config != null) {
                            startActivity(new Intent(LoadingActivity.this, WebActivity.class));
                            finish();
                        } else {
                            onLoaded();
                        }
                    }
                });
            }
        }).start();
    }
}
