/*
 * Robolectric tests of the registration form and the update check, against a locally started
 * StatusSharingServer or against no server at all. setUp sends AsyncTasks to a paused executor, so
 * background work runs only when a test calls finishBackgroundWork. That method runs the queued
 * work, then idles the main looper so onPostExecute results appear. tearDown stops any server a
 * test started, so each test chooses its own server state. Helpers type into form fields or
 * trigger a manual update check from the main screen's menu.
 */
package com.torlevik.allstatussharingapp;

import static com.torlevik.allstatussharingapp.MainActivityTest.latestDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ServerRequestsTest {
    /**
     * Queues tasks without running them until runAll, so each test decides when network work
     * happens.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    /**
     * Stays null in tests that want no server.
     */
    private StatusSharingServer server;

    @Before
    public void setUp() {
        // Runs before any activity is built, so every task started in a test goes to the paused
        // executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // Android grants INTERNET at install, as the manifest declares it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        // The server binds a fixed port, so stopping it lets the next test start a new one.
        if (server != null) server.stop();
    }

    private void finishBackgroundWork() {
        // Runs the queued doInBackground work on this thread; idling then delivers the results
        // posted to the main looper.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the field so a test can later read its error or text.
     */
    private EditText type(Registration screen, int field, String text) {
        EditText edit = screen.findViewById(field);
        edit.setText(text);
        return edit;
    }

    @Test
    public void registrationStopsAtTheFirstEmptyFieldElseSendsAllFourAndClears() throws Exception {
        Registration screen = Robolectric.buildActivity(Registration.class).setup().get();
        // Values with &, = and spaces must arrive decoded intact, and the email must arrive
        // trimmed and lower-cased, as the map below checks.
        type(screen, R.id.txtFullName, "A & B");
        EditText statusType = type(screen, R.id.txtStatusType, "");
        type(screen, R.id.txtEmail, " Ann@Mail.Example ");
        type(screen, R.id.txtMobile, "+47 555 01234");
        screen.findViewById(R.id.btnRegister).performClick();
        finishBackgroundWork();
        // Only the empty field gets the error, and no toast shows because nothing was sent.
        assertEquals("Required !", statusType.getError());
        assertNull(ShadowToast.getTextOfLatestToast());

        statusType.setText("Love=Friendship");
        // With no server nothing is registered: the form keeps its entries and says so
        screen.findViewById(R.id.btnRegister).performClick();
        finishBackgroundWork();
        assertEquals("Plz Check your Internet Connection. To Register Internet Connection is Required", ShadowToast.getTextOfLatestToast());
        // A failed send keeps the entries so the user can try again.
        assertEquals("Love=Friendship", statusType.getText().toString());

        // Only registration.php is used here; the version code plays no part.
        server = new StatusSharingServer(1);
        screen.findViewById(R.id.btnRegister).performClick();
        finishBackgroundWork();
        // Index 0: the earlier attempts never reached a server, so this is the only registration
        // received.
        assertEquals(Map.of("person_name", "A & B", "status_type", "Love=Friendship",
                "email", "ann@mail.example", "mobile", "+47 555 01234"), server.registrations.get(0));
        assertEquals("Thank You for Registration. Plz Check your Mail to download latest Status.", ShadowToast.getTextOfLatestToast());
        // After a successful send, all four fields are emptied.
        for (int field : new int[] {R.id.txtFullName, R.id.txtStatusType, R.id.txtEmail, R.id.txtMobile}) {
            assertEquals("", ((EditText) screen.findViewById(field)).getText().toString());
        }
    }

    private MainActivity checkForUpdateFromTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles so the toolbar menu exists before its item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(main).clickMenuItem(R.id.nav_update_side);
        finishBackgroundWork();
        return main;
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        // Together, these tests imply an installed versionCode of 1: a server answer of 2 prompts
        // and 1 does not.
        server = new StatusSharingServer(2);
        MainActivity main = checkForUpdateFromTheMenu();
        // The positive button is Update; idling delivers its click before the store intent is
        // read.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.torlevik.allstatussharingapp", store.getDataString());
    }

    @Test
    public void sameVersionSaysUpToDate() throws Exception {
        server = new StatusSharingServer(1);
        checkForUpdateFromTheMenu();
        // Equal codes count as current, and the menu check is manual, so there is no dialog, only
        // the up-to-date toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("You are using the latest version of the app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noServerSaysBusy() {
        // No server is running, so the request fails, doInBackground yields null and the busy
        // toast shows.
        checkForUpdateFromTheMenu();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("Server is busy. Plz try later", ShadowToast.getTextOfLatestToast());
    }
}
