/*
 * Compares the versionCode that the server sends on the first line of its reply with the
 * versionCode of the installed package. checkForUpdate starts an AsyncTask: doInBackground does
 * the HTTPS read off the main thread, and onPostExecute, back on the main thread, parses the reply
 * and decides what to show. A newer code opens a dialog that links to the store page. An equal or
 * older code shows a toast only on a manual check. Any failure to read or parse gives the busy
 * toast. The held activity supplies the package info, shows the toasts and dialog, and starts the
 * store intent.
 */
package com.torlevik.allstatussharingapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Asks the app's server for the latest versionCode and offers the store page when it is newer
 * than the installed one.
 */
public class AppUpdateChecker {

    private static final String LATEST_VERSION_URL = "https://status-sharing.example/AndroidApplication/StatusSharingApp/latest-version.php";
    private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp";

    /**
     * Used from onPostExecute, on the main thread, for the package lookup, the toasts, the dialog
     * and the store intent.
     */
    private final Activity activity;

    public AppUpdateChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Starts one background request. A manual check also says when the app is up to date.
     */
    public void checkForUpdate(final boolean manual) {
        // A local class so the task can read manual; each call builds a new task, since an
        // AsyncTask instance can be executed only once.
        class CheckVersion extends AsyncTask<Void, Void, String> {

            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The https scheme yields an HttpsURLConnection, so the cast holds; any I/O
                    // failure here is caught below.
                    HttpsURLConnection con = (HttpsURLConnection) new URL(LATEST_VERSION_URL).openConnection();
                    try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                        // Only the first line, the latest versionCode, is used
                        return bufferedReader.readLine();
                    } finally {
                        // Runs after try-with-resources has closed the reader, whether readLine
                        // returned or threw.
                        con.disconnect();
                    }
                } catch (Exception e) {
                    // The null reaches onPostExecute, where s.trim() throws, so a failed request
                    // ends in the busy toast.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String s) {
                int latest, installed;
                try {
                    // No line (null), an empty line or non-numeric text all land in the catch; a
                    // reply of " 2 " trims to 2.
                    latest = Integer.parseInt(s.trim());
                    // A failed package lookup also falls to the same busy toast.
                    installed = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                    Toast.makeText(activity.getApplicationContext(), "Server is busy. Plz try later", Toast.LENGTH_LONG).show();
                    return;
                }
                // Strictly greater: with installed 1, a reply of 2 prompts, while 1 or 0 falls to
                // the manual branch.
                if (latest > installed) {
                    new AlertDialog.Builder(activity)
                            .setMessage("A new version of the app is available. Update now ?")
                            .setPositiveButton("Update", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The dialog dismisses itself after the click, so only the
                                    // store intent is started here.
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL)));
                                }
                            })
                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Nothing is stored, so the next check asks again.
                                    dialog.cancel();
                                }
                            })
                            .show();
                } else if (manual) {
                    // Automatic checks stay silent when no update exists; only a manual check
                    // confirms it.
                    Toast.makeText(activity.getApplicationContext(), "You are using the latest version of the app.", Toast.LENGTH_LONG).show();
                }
            }
        }

        // execute returns at once; the outcome appears later through onPostExecute, so the caller
        // gets no result.
        new CheckVersion().execute();
    }
}
