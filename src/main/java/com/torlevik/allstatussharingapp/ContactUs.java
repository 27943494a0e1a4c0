/*
 * Activity that displays the contact layout and sets the toolbar from that layout as its support
 * action bar, with no input handling.
 */
package com.torlevik.allstatussharingapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shows the contact text under the toolbar.
 */
public class ContactUs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        // This has to follow setContentView, or findViewById returns null.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
