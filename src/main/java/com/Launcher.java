package com;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the next screen in place of the calling one.
 */
public class Launcher {

    public void launch(Activity from, Class<? extends Activity> screen) {
        from.startActivity(new Intent(from, screen));
        // The caller finishes, so back does not return to it.
        from.finish();
    }
}
