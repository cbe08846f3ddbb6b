package com.example.lowpoly;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the picture screens: a titled action bar whose up arrow closes the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected void setupTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        // Without an action bar there is no title and no up arrow.
        if (actionBar != null) {
            actionBar.setTitle(title);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes this screen instead of going to a parent screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
