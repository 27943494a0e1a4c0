/*
 * Lets the user type free text and hand it, through a system chooser, to any app that accepts
 * plain text. onCreate sets the layout and toolbar, then calls init before setListeners, because
 * the listener is attached to the button field that init fills. In the other order, that field
 * would still be null. The activity itself is the click listener and dispatches on the clicked
 * view's id. The options menu behaves like the one in Registration: navigation items open screens
 * in new tasks, one item shares an install message, and one runs a manual update check.
 */
package com.torlevik.allstatussharingapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class TextStatusShare extends AppCompatActivity implements View.OnClickListener {
    /**
     * Each instance holds its own views; init() points both at them in onCreate.
     */
    private EditText textToShare;
    /**
     * Both fields stay null until init runs, so nothing that touches them may come before it in
     * onCreate.
     */
    private Button shareText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_status_share);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        init();
        setListeners();


    }

    private void init() {
        shareText = findViewById(R.id.btnTextShare);
        textToShare = findViewById(R.id.text_share);
    }

    private void setListeners() {
        shareText.setOnClickListener(this);
    }


    /**
     * Only the share button is registered with this listener, so the switch has a single case. A
     * click from any other view matches nothing and does nothing.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btnTextShare:
                String text= textToShare.getText().toString();
                // Both conditions test the same thing, that the raw text is empty. Text of only
                // spaces or newlines is not empty and is shared exactly as typed.
                if(text.equals("")|| text.length()==0){
                    Toast.makeText(TextStatusShare.this, "Please enter something to share.", Toast.LENGTH_SHORT).show();
                } else {
                    shareText(text);
                }
        }
    }


    /**
     * Builds an ACTION_SEND intent with the text as EXTRA_TEXT and wraps it in a chooser titled
     * "Share Text Using", so the user picks the target app on every share.
     */
    private void shareText(String text) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(intent, "Share Text Using"));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.nav_home_side) {
            // Navigation items start screens through the application context with NEW_TASK plus
            // MULTIPLE_TASK, so every selection opens a new task, including one for this same
            // screen.
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, MainActivity.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_image_status_share_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, ImageStatusShare.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_text_status_share_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, TextStatusShare.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_registration_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, Registration.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_new_notification_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, NewNotification.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_contactus_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, ContactUs.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }
        if (id == R.id.nav_aboutdeveloper_side) {
            Context context = getApplicationContext();
            Intent setIntent = new Intent().setClass(context, AboutDeveloper.class);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(setIntent);
            return true;
        }

        // Sharing the app uses this activity to start a plain-text chooser carrying a subject line
        // and an install message with a store link.
        if (id == R.id.nav_share_side) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Download and Install 'All Status Sharing App' from Google Play Store");
            intent.putExtra(Intent.EXTRA_TEXT, "Download and Install 'All Status Sharing App' from Google Play Store which can provide latest status for various social networking sites. \nClick here to install from play store: https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp");
            startActivity(Intent.createChooser(intent, "Share this using the following items...."));
            return true;
        }

        if (id == R.id.nav_update_side) {

            try {
                // Failures while constructing or running the checker show a busy-server toast
                // instead of propagating. The selection is reported as handled either way.
                AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);  //pass the activity in constructor
                appUpdateChecker.checkForUpdate(true); //manual update check
            }catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "Server is busy. Plz try later", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // Unmatched ids fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
