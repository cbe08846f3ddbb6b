/*
 * Gives subclasses one helper that shows a message as a short toast on this activity.
 */
package com.web.base;

import android.app.Activity;
import android.widget.Toast;

/**
 * Base of the web screens.
 */
public class BaseActivity extends Activity {

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
