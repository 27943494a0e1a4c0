/*
 * Robolectric tests of MainActivity: the toolbar, ads and buttons on the main screen, the
 * navigation drawer's items, the exit prompt reached by back or by Exit, and the About Developer
 * action bar item on several screens. The field initialisers build a fresh activity for each test
 * through setup(). Tests read results from Robolectric's record of started activities and from the
 * latest dialog. settle steps the drawer frame by frame, since its slide advances only when
 * computeScroll is called. latestDialog is static for reuse by ServerRequestsTest, and the share
 * test borrows ScreensTest.sentThroughChooser.
 */
package com.torlevik.allstatussharingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Runs on the JVM against Robolectric's Android framework, so no device is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Takes the next intent from the application's queue of started activities, so each call
     * consumes one; if none was started, getComponent on null throws.
     */
    static void assertStarts(Class<?> screen) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static AlertDialog latestDialog() {
        // Idles first so a dialog posted by a click or back press is showing before the latest one
        // is read; the result is null if none was shown.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * JUnit makes a new test instance per test, so every test starts from its own activity taken
     * through setup() to visible.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    /**
     * Reads from main, so it must stay declared after it.
     */
    private final DrawerLayout drawer = main.findViewById(R.id.drawer_layout);

    /** Robolectric draws nothing, so the drawer's slide is stepped here as drawing would. */
    private void settle() {
        // 60 frames of 16 ms give roughly a second for the slide; each frame runs due main-looper
        // work, then lets the drawer advance its scroll.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    private void select(int id) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        // Opened without animation so the item is chosen from a drawer that is already open.
        drawer.openDrawer(GravityCompat.START, false);
        // True means the menu found the item and reported it handled, which also shows the
        // selection listener is wired.
        assertTrue(nav.getMenu().performIdentifierAction(id, 0));
        // Closing is animated, so the slide is finished before the caller checks the drawer.
        settle();
    }

    @Test
    public void mainScreenOpensWithToolbarAdsButtonsAndDrawer() {
        // Lets posted work run first, such as putting the options menu on the toolbar, before its
        // items are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.nav_update_side));
        for (int id : new int[] {R.id.adView1, R.id.adView2, R.id.btnRegister, R.id.imgImageStatusShare, R.id.imgTextStatusShare}) {
            // isShown is true only when the view and every ancestor are visible and attached.
            assertTrue(main.findViewById(id).isShown());
        }
        NavigationView nav = main.findViewById(R.id.nav_view);
        assertNotNull(nav.getMenu().findItem(R.id.nav_shinetwitter));
    }

    @Test
    public void mainScreenButtonsStartTheirScreens() {
        // Each click is checked before the next, because assertStarts consumes one started intent
        // at a time in order.
        main.findViewById(R.id.btnRegister).performClick();
        assertStarts(Registration.class);
        main.findViewById(R.id.imgImageStatusShare).performClick();
        assertStarts(ImageStatusShare.class);
        main.findViewById(R.id.imgTextStatusShare).performClick();
        assertStarts(TextStatusShare.class);
    }

    @Test
    public void drawerScreenItemStartsItsScreenAndCloses() {
        select(R.id.nav_contactus);
        assertStarts(ContactUs.class);
        // The item must also close the drawer; select has already let the slide finish.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void drawerShareOpensChooserWithTheAppText() {
        select(R.id.nav_share);
        Intent send = ScreensTest.sentThroughChooser(main);
        // The shared text must contain the app's package id in its store address.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.torlevik.allstatussharingapp"));
    }

    @Test
    public void drawerWebLinkOpensItsAddress() {
        select(R.id.nav_shinetwitter);
        Intent view = shadowOf(main).getNextStartedActivity();
        // A web item opens its address with ACTION_VIEW, compared below as the exact string.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://twitter.com/example_vendor", view.getDataString());
    }

    @Test
    public void drawerExitAsksAndYesFinishes() {
        select(R.id.nav_exit);
        AlertDialog prompt = latestDialog();
        assertEquals("Are You Sure, You Want to Exit ?", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        // Choosing Exit only prompts; the activity finishes only after the positive button.
        assertFalse(main.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted handling run before finishing is checked.
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerElseAsksAndNoStays() {
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back closes it and shows no prompt.
        main.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // No dialog at all, so this press only closed the drawer.
        assertEquals(null, ShadowDialog.getLatestDialog());

        // With the drawer closed, back now asks before leaving.
        main.onBackPressed();
        AlertDialog prompt = latestDialog();
        assertTrue(prompt.isShowing());
        // The negative button dismisses the prompt and leaves the activity running.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(prompt.isShowing());
        assertFalse(main.isFinishing());

        // A third press prompts again, and its positive button finishes the activity.
        main.onBackPressed();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void actionBarItemStartsItsScreenOnEveryScreen() {
        // Each of these screens must carry the same action bar item; each is built fresh and idled
        // so its menu exists.
        for (Class<? extends Activity> screen : new Class[] {MainActivity.class, Registration.class, TextStatusShare.class, NewNotification.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // True means the item was found and handled; assertStarts then consumes the
            // AboutDeveloper intent, so each pass checks one start.
            assertTrue(shadowOf(activity).clickMenuItem(R.id.nav_aboutdeveloper_side));
            assertStarts(AboutDeveloper.class);
        }
    }
}
