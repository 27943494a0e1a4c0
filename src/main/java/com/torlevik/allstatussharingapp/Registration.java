/*
 * Collects a name, status type, email and mobile number from a form, checks that none is empty,
 * and sends them as an encoded query string in an HTTPS GET on a background task. The click
 * handler in onCreate does the checks and hands off to register. Inside register, a local
 * AsyncTask shows a blocking progress dialog, reads the first response line off the main thread,
 * and clears the form back on the main thread only when that read produced a line. The options
 * menu opens the app's other screens, a share chooser, or a manual update check.
 */
package com.torlevik.allstatussharingapp;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

public class Registration extends AppCompatActivity {

    /**
     * register appends its query string, which already starts with '?', directly to this base, so
     * the base must carry no query part of its own.
     */
    private static final String REGISTER_URL = "https://status-sharing.example/AndroidApplication/StatusSharingApp/registration.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        final EditText fullName = findViewById(R.id.txtFullName);
        final EditText statusType = findViewById(R.id.txtStatusType);
        final EditText email = findViewById(R.id.txtEmail);
        final EditText mobile = findViewById(R.id.txtMobile);

        Button register = findViewById(R.id.btnRegister);
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // This check gates the whole flow. When it fails, the same connection toast as a
            // thrown exception is shown, and nothing is validated or sent.
            if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Fields are checked in form order, and the first empty one gets an inline
                    // error and ends the click, so only one error shows at a time. Name, status
                    // type and mobile are not trimmed, so a value of only spaces counts as filled.
                    String strfullName = fullName.getText().toString();
                    if (TextUtils.isEmpty(strfullName)) {
                        fullName.setError("Required !");
                        return;
                    }
                    String strstatusType = statusType.getText().toString();
                    if (TextUtils.isEmpty(strstatusType)) {
                        statusType.setError("Required !");
                        return;
                    }
                    String stremail = email.getText().toString().trim().toLowerCase();
                    if (TextUtils.isEmpty(stremail)) {
                        email.setError("Required !");
                        return;
                    }
                    String strmobile = mobile.getText().toString();
                    if (TextUtils.isEmpty(strmobile)) {
                        mobile.setError("Required !");
                        return;
                    }
                    // This returns at once. The request runs on the background task, and its
                    // outcome is handled in onPostExecute.
                    register(strfullName, strstatusType, stremail, strmobile);
                }catch (Exception e)
                {
                    // This catches only exceptions thrown while reading fields or starting the
                    // task. Network failures happen later on the background thread and are
                    // reported from onPostExecute.
                    Toast.makeText(getApplicationContext(), "Plz Check your Internet Connection. To Register Internet Connection is Required", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Plz Check your Internet Connection. To Register Internet Connection is Required", Toast.LENGTH_LONG).show();
            }

            }

        });
    }

    private void register(String fullName, String statusType, String email, String mobile)
    {
        // Uri.encode percent-encodes each value, so a name such as "Ann Lee&Co" becomes
        // Ann%20Lee%26Co and cannot split the parameter list.
        String query = "?person_name=" + Uri.encode(fullName) + "&status_type=" + Uri.encode(statusType) + "&email=" + Uri.encode(email) + "&mobile=" + Uri.encode(mobile);
        class RegisterUser extends AsyncTask<String, Void, String> {

        /**
         * It is created in onPreExecute and dismissed in onPostExecute. Both run on the main
         * thread in that order, so it is always set before it is read.
         */
        ProgressDialog loading;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and not cancelable (last argument false), so the form
            // cannot be touched while the request is pending.
            loading = ProgressDialog.show(Registration.this, "Please Wait....", null,true,false);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            try {
                // Dismissal is wrapped because the activity's window may be gone when the task
                // finishes. An error here is only logged, and the result is still handled.
                loading.dismiss();
            }catch (Exception ex)
            {
                ex.printStackTrace();
            }

            // null means the request failed: nothing was registered, so the form keeps its entries.
            if (s == null) {
                Toast.makeText(getApplicationContext(), "Plz Check your Internet Connection. To Register Internet Connection is Required", Toast.LENGTH_LONG).show();
                return;
            }

            // The views are looked up again because the EditTexts captured in onCreate are locals
            // there and are not in scope inside register.
            EditText tbfullName = findViewById(R.id.txtFullName);
            EditText tbstatusType = findViewById(R.id.txtStatusType);
            EditText tbemail = findViewById(R.id.txtEmail);
            EditText tbmobile = findViewById(R.id.txtMobile);

            // Any non-null first line counts as success. Its text is never inspected.
            Toast.makeText(getApplicationContext(), "Thank You for Registration. Plz Check your Mail to download latest Status." , Toast.LENGTH_LONG).show();
            tbfullName.getText().clear();
            tbstatusType.getText().clear();
            tbemail.getText().clear();
            tbmobile.getText().clear();

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the query built above; its leading '?' joins it to the base URL.
                URL url = new URL(REGISTER_URL + params[0]);
                HttpsURLConnection con = (HttpsURLConnection) url.openConnection();

                // getInputStream throws on connection failures and on HTTP error statuses, and the
                // outer catch turns these into null.
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                    // Only the first line of the server response is used
                    return bufferedReader.readLine();
                } finally {
                    // This runs after the reader is closed, whether readLine returned or threw.
                    con.disconnect();
                }

            } catch (Exception e) {
                // null tells onPostExecute the request failed. A response with no lines also
                // yields null from readLine, so it is treated as a failure too.
                return null;
            }

        }
        }

        // A fresh task is created on each call, since an AsyncTask instance can be executed only
        // once.
        new RegisterUser().execute(query);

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
            // Each navigation item starts its screen through the application context, which is not
            // an activity, so FLAG_ACTIVITY_NEW_TASK is needed. Combined with MULTIPLE_TASK, every
            // selection opens a new task, even for this same screen.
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

        // Unlike the navigation items, sharing starts a chooser from this activity, listing apps
        // that accept plain text with a subject and an install message.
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
                // Any exception while creating or starting the check is shown as a busy-server
                // toast. The item is reported as handled either way.
                AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);  //pass the activity in constructor
                appUpdateChecker.checkForUpdate(true); //manual update check
            }catch (Exception e)
            {
                Toast.makeText(getApplicationContext(), "Server is busy. Plz try later", Toast.LENGTH_LONG).show();
            }
            return true;
        }

        // Ids not matched above go to the default handling.
        return super.onOptionsItemSelected(item);
    }

}
