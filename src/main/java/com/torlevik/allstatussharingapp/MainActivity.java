/*
 * Serves as the home screen: it sets up a toolbar with a navigation drawer, loads two banner ads,
 * and routes button taps, toolbar menu items and drawer items to other screens, a share sheet, an
 * update check, an exit prompt or outside web pages. Each in-app screen is started through the
 * application context with the NEW_TASK and MULTIPLE_TASK flags, so each tap opens a fresh
 * instance in its own task rather than reusing one. The toolbar menu (ids ending in _side) and the
 * drawer have parallel item sets handled by two separate methods, so a new destination needs a
 * branch in both. The drawer is looked up again wherever it is needed rather than kept in a field.
 */
package com.torlevik.allstatussharingapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.navigation.NavigationView;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Both banner views are kept as fields, though only onCreate uses them here.
     */
    private AdView mAdView1,mAdView2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before any findViewById, and the toolbar must be set as the
        // action bar before the drawer toggle below is built from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Starts the Mobile Ads SDK; the completion listener does nothing, so nothing waits on it
        // and the banners below are requested straight away.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        mAdView1 = findViewById(R.id.adView1);
        // Each banner gets its own request; loadAd returns at once and the view shows an ad only
        // if one arrives.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest1);

        mAdView2 = findViewById(R.id.adView2);
        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);


        // The three views found here each get a click listener that opens one screen.
        Button btnRegister = findViewById(R.id.btnRegister);

        ImageView imgImageStatusShare = findViewById(R.id.imgImageStatusShare);

        ImageView imgTextStatusShare = findViewById(R.id.imgTextStatusShare);

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The application context is not an activity, so starting an activity from it
                // requires FLAG_ACTIVITY_NEW_TASK; adding FLAG_ACTIVITY_MULTIPLE_TASK makes every
                // tap open a new task even when that screen is already running. Every in-app
                // destination in this file is launched this way.
                Context context = getApplicationContext();
                Intent intent = new Intent().setClass(context,Registration.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
            }
        });

        imgImageStatusShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                Intent intent = new Intent().setClass(context,ImageStatusShare.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
            }
        });

        imgTextStatusShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Context context = getApplicationContext();
                Intent intent = new Intent().setClass(context,TextStatusShare.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                context.startActivity(intent);
            }
        });

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // The toggle draws the drawer icon in the toolbar and opens or closes the drawer when it
        // is tapped; adding it as a drawer listener lets the icon follow drag gestures, and
        // syncState sets its first state to match the drawer.
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Drawer item taps go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer on the START edge; only when the drawer is shut does it
        // ask before leaving.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            // Not cancelable, so back or an outside tap cannot dismiss the prompt; the user must
            // pick Yes or No.
            alert.setMessage("Are You Sure, You Want to Exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Calling the superclass version runs the default back handling and
                            // leaves this screen; calling this class's onBackPressed here would
                            // only show the prompt again.
                            MainActivity.super.onBackPressed();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // No just closes the prompt and the screen stays as it was.
                            dialog.cancel();
                        }
                    });
            AlertDialog dialogDetails = alert.create();
            dialogDetails.show();           }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the toolbar menu, whose ids end in _side; an id that matches no branch falls
        // through to the superclass so the default item handling still runs.
        int id = item.getItemId();

        if (id == R.id.nav_home_side) {
            Context context = getApplicationContext();
            // Even from the home screen this starts another MainActivity in a new task instead of
            // returning to the current one.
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
            // Builds a plain-text share with a subject and a body; wrapping it in a chooser makes
            // the system list the apps that accept it and ask every time instead of using a
            // remembered default.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and Install 'All Status Sharing App' from Google Play Store");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and Install 'All Status Sharing App' from Google Play Store which can provide latest status for various social networking sites. " + "\n" + "Click here to install from play store: https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp");
            startActivity(Intent.createChooser(sendIntent, "Share this using the following items...."));

            return true;
        }
        else if (id == R.id.nav_update_side) {
            try {
                // Only exceptions thrown while building the checker or calling checkForUpdate are
                // caught here, and the toast reports any of them as a busy server.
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

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handles drawer items; it returns true after every branch, so the tapped item is shown as
        // selected, and the drawer is closed at the end even when the id matches nothing.
        int id = item.getItemId();

        // Used only for the in-app launches; the share, exit and link branches use this activity.
        Context context = getApplicationContext();

        if (id == R.id.nav_home) {
            Intent intent = new Intent().setClass(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_image_status_share) {
            Intent intent = new Intent().setClass(context,ImageStatusShare.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_text_status_share) {
            Intent intent = new Intent().setClass(context,TextStatusShare.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_registration) {
            Intent intent = new Intent().setClass(context,Registration.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_new_notification) {
            Intent intent = new Intent().setClass(context,NewNotification.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_contactus) {
            Intent intent = new Intent().setClass(context,ContactUs.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_aboutdeveloper) {
            Intent intent = new Intent().setClass(context,AboutDeveloper.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(intent);
        }
        else if (id == R.id.nav_share) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and Install 'All Status Sharing App' from Google Play Store");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download and Install 'All Status Sharing App' from Google Play Store which can provide latest status for various social networking sites. " + "\n" + "Click here to install from play store: https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp");
            startActivity(Intent.createChooser(sendIntent, "Share this using the following items...."));
        }
        else if (id == R.id.nav_update) {
            try {
                AppUpdateChecker appUpdateChecker = new AppUpdateChecker(this);
                appUpdateChecker.checkForUpdate(true);
            }
            catch (Exception ex){
                Toast.makeText(getApplicationContext(),"Server is busy. Plz try later",Toast.LENGTH_LONG).show();
            }
        }
        else if (id == R.id.nav_exit) {
            // Unlike the back path, Yes here calls finish() directly; the prompt is shown and then
            // the drawer is still closed at the end of this method.
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setMessage("Are You Sure, You Want to Exit ?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            MainActivity.this.finish();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.cancel();
                        }
                    });
            AlertDialog dialogDetails = alert.create();
            dialogDetails.show();
        }
        else if (id == R.id.nav_privacypolicy) {
            // The last five items each open one fixed web address through goToUrl.
            goToUrl("https://vendor.example/mobile-apps/privacy-policy.html");
        }
        else if (id == R.id.nav_technicalhelp) {
            goToUrl("https://www.facebook.com/example.pageone");
        }
        else if (id == R.id.nav_vizagfacebook) {
            goToUrl("https://www.facebook.com/example.pagetwo");
        }
        else if (id == R.id.nav_ranchifacebook) {
            goToUrl("https://www.facebook.com/example.pagethree");
        }
        else if (id == R.id.nav_shinetwitter) {
            goToUrl("https://twitter.com/example_vendor");
        }

        // Runs after every branch so the drawer never stays open once an item is picked.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
    /**
     * Starts an ACTION_VIEW intent from this activity, so the system chooses the app that opens
     * the address.
     */
    void goToUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

    }

}
