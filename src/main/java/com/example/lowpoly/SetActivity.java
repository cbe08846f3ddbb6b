/*
 * Shows the version name from qi.b in a single TextView that is the whole screen.
 */
package com.example.lowpoly;

import android.os.Bundle;
import android.qi;
import android.widget.TextView;

import com.poly.pixel.photoediting.R;

/**
 * Settings screen: its title and the app's version.
 */
public class SetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView version = new TextView(this);
        version.setText(getString(R.string.version, qi.b(this)));
        setContentView(version);
        // setupTitle also enables the up arrow, which BaseActivity handles by finishing this
        // screen.
        setupTitle(getString(R.string.settings));
    }
}
