/*
 * Once the inherited loading step calls onLoaded, MainActivity is passed to a new Launcher's
 * launch.
 */
package com.example.lowpoly;

import com.Launcher;
import com.web.base.LoadingActivity;

public class SplashActivity extends LoadingActivity {
    @Override
    protected void onLoaded() {
        new Launcher().launch(this, MainActivity.class);
    }
}
