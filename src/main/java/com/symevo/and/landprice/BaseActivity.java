/*
 * Base for the app's screens that use the AppCompat toolbar; a subclass fills toolbar and installs
 * it as the action bar, as MainActivity does in onCreate.
 */
package com.symevo.and.landprice;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public abstract class BaseActivity extends AppCompatActivity {
    protected Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
