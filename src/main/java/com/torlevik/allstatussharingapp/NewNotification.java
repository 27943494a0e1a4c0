/*
 * Shows a notifications page fetched from a remote server inside a WebView with JavaScript
 * enabled, and offers the same toolbar menu as the home screen. Page events go to the inner client
 * class, which passes every link tapped in the page to an outside app and hides the progress bar
 * when a page finishes loading. That client reads the activity's progressBar1 field and calls its
 * startActivity, so it is an inner class and both views must be found before the first load
 * starts. The menu handler repeats MainActivity's toolbar branches item for item, though this
 * screen has no drawer.
 */
package com.torlevik.allstatussharingapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class NewNotification extends AppCompatActivity {

    /**
     * Shared with myWebClient, which hides it when a page finishes; onPageStarted does not show
     * it.
     */
    ProgressBar progressBar1;
    WebView webView1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notification);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        progressBar1 =  findViewById(R.id.ProgressBar1);
        webView1 =  findViewById(R.id.webView1);

        // Setting the client before loadUrl makes the first page's callbacks reach it. loadUrl
        // only starts the load and returns, so this catch covers setup errors, not a page that
        // fails to arrive.
        try{
            webView1.setWebViewClient(new NewNotification.myWebClient());
            webView1.getSettings().setJavaScriptEnabled(true);
            webView1.getSettings().setPluginState(WebSettings.PluginState.ON);
            webView1.loadUrl("https://vendor.example/AndroidApplication/StatusSharingApp/home-page-notification-detail.php");
        }
        catch (Exception ex){
            Toast.makeText(getApplicationContext(),"Server is busy. Plz try later",Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Same toolbar handling as MainActivity: each _side id opens a screen in a new task,
        // shares the app or runs the update check, and any other id goes to the superclass.
        if (id == R.id.nav_home_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_image_status_share_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,ImageStatusShare.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_text_status_share_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,TextStatusShare.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_registration_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,Registration.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_new_notification_side) {
            Context context = getApplicationContext();
            // Picking the notifications item while already here opens a second copy of this screen
            // in a new task.
            Intent intent = new Intent().setClass(context,NewNotification.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_contactus_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,ContactUs.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_aboutdeveloper_side) {
            Context context = getApplicationContext();
            Intent intent = new Intent().setClass(context,AboutDeveloper.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);

            return true;
        }
        else if (id == R.id.nav_share_side) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and Install 'All Status Sharing App' from Google Play Store");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and Install 'All Status Sharing App' from Google Play Store which can provide latest status for various social networking sites. " + "\n" + "Click here to install from play store: https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp");
            startActivity(Intent.createChooser(sendIntent, "Share this using the following items...."));

            return true;
        }
        else if (id == R.id.nav_update_side) {
            try {
                AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);
                appUpdateChecker.checkForUpdate(true);
            }
            catch (Exception ex){
                Toast.makeText(getApplicationContext(),"Server is busy. Plz try later",Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Inner rather than static so it can reach progressBar1 and the activity's startActivity.
     */
    public class myWebClient extends WebViewClient
    {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only defers to the default behaviour; the progress bar is left as it is when a page
            // starts.
            super.onPageStarted(view, url, favicon);
        }

        // Links clicked in the page open in an external viewer instead of the WebView
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // The bar is made visible and hidden again within this same call, around the hand-off
            // to the other app.
            progressBar1.setVisibility(View.VISIBLE);
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            try {
                // The catch keeps a link that no installed app can open from crashing the screen
                // and shows a toast instead.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), "No app can open this link.", Toast.LENGTH_LONG).show();
            }
            progressBar1.setVisibility(View.GONE);
            // Returning true stops the WebView from loading the link itself, so the notifications
            // page stays on screen.
            return true;

        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);
            // Hides the bar once a page has loaded, including the first page started in onCreate.
            progressBar1.setVisibility(View.GONE);

        }

    }

}
