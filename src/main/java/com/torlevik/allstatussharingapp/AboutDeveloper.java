/*
 * Activity that shows the about-developer layout and makes that layout's toolbar its action bar;
 * it keeps no state of its own.
 */
package com.torlevik.allstatussharingapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the text about the developer under the toolbar.
 */
public class AboutDeveloper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_developer);
        // Looked up after setContentView, since findViewById finds nothing before a layout is set.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
