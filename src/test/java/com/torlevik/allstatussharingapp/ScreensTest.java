/*
 * Robolectric tests of the share, notification, contact and about screens, each built fresh and
 * driven by clicks. The text and image share checks first expect a toast and no started activity
 * when nothing is ready, then a chooser wrapping an ACTION_SEND. sentThroughChooser unwraps that
 * chooser and is shared with MainActivityTest. The image test writes a real PNG to the cache dir,
 * feeds its file Uri back as the pick result, and checks the scaled preview. The notification test
 * reads what the WebView loaded and how its client handles tapped links.
 */
package com.torlevik.allstatussharingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Consumes the next started activity, requires it to be a chooser, and returns the ACTION_SEND
     * intent in its EXTRA_INTENT; any other shape fails the test.
     */
    static Intent sentThroughChooser(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void textShareToastsWhenEmptyElseSharesTheText() {
        TextStatusShare screen = Robolectric.buildActivity(TextStatusShare.class).setup().get();
        screen.findViewById(R.id.btnTextShare).performClick();
        assertEquals("Please enter something to share.", ShadowToast.getTextOfLatestToast());
        // An empty field only shows a toast: nothing was started, so the queue is still empty.
        assertNull(shadowOf(screen).getNextStartedActivity());

        ((EditText) screen.findViewById(R.id.text_share)).setText("Good morning");
        screen.findViewById(R.id.btnTextShare).performClick();
        Intent send = sentThroughChooser(screen);
        // The typed text must travel unchanged in EXTRA_TEXT, typed text/plain.
        assertEquals("text/plain", send.getType());
        assertEquals("Good morning", send.getStringExtra(Intent.EXTRA_TEXT));

        // A second screen opened from the menu leaves the first one sharing its own text
        Robolectric.buildActivity(TextStatusShare.class).setup();
        screen.findViewById(R.id.btnTextShare).performClick();
        assertEquals("Good morning", sentThroughChooser(screen).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageShareToastsWithoutImageElseShowsItScaledAndSharesIt() throws Exception {
        ImageStatusShare screen = Robolectric.buildActivity(ImageStatusShare.class).setup().get();
        screen.findViewById(R.id.btnImageShare).performClick();
        assertEquals("Please select an image to share.", ShadowToast.getTextOfLatestToast());
        // With no image picked, sharing must start nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A real file in the app's cache dir, so decoding can open it through a file Uri.
        File png = new File(screen.getCacheDir(), "status.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless and ignores the quality value; the blank bitmap only supplies the
            // 1000x800 size.
            Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(png);
        screen.findViewById(R.id.btnChooseImage).performClick();
        // The choose button must start a pick for a result; its recorded intent is checked, then
        // answered.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // Delivers RESULT_OK with the file Uri to onActivityResult under the recorded request
        // code.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        // 1000x800 halves once for size 300: the next halving would leave a side under 300
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.imgShare)).getDrawable()).getBitmap();
        // Both sides are checked, so a different scale or aspect ratio fails here.
        assertEquals(500, shown.getWidth());
        assertEquals(400, shown.getHeight());

        screen.findViewById(R.id.btnImageShare).performClick();
        Intent send = sentThroughChooser(screen);
        assertEquals("image/*", send.getType());
        // The shared Uri is the picked one itself, not anything made from the preview.
        assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void newNotificationLoadsItsPageAndOpensTappedLinksOutside() {
        NewNotification screen = Robolectric.buildActivity(NewNotification.class).setup().get();
        WebView web = screen.findViewById(R.id.webView1);
        String page = "https://vendor.example/AndroidApplication/StatusSharingApp/home-page-notification-detail.php";
        // The screen loads this exact address when it is created.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // True means the WebView does not load the link itself; an ACTION_VIEW intent for it is
        // started instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://vendor.example/status/1"));
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://vendor.example/status/1", view.getDataString());
        // The page in the WebView is unchanged after the tap.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // A link that no installed app opens leaves the screen running on its page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, starting an intent that no activity resolves throws, so a
        // normal return of true shows the client copes with that failure.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?text=Hi"));
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void contactUsAndAboutDeveloperShowTheirText() {
        // Both screens share one layout shape, so one helper checks them.
        assertShowsText(ContactUs.class, R.string.contactus_text);
        assertShowsText(AboutDeveloper.class, R.string.aboutdeveloper_text);
    }

    private static void assertShowsText(Class<? extends AppCompatActivity> screenClass, int text) {
        AppCompatActivity screen = Robolectric.buildActivity(screenClass).setup().get();
        // Non-null shows that setSupportActionBar ran with the layout's toolbar.
        assertNotNull(screen.getSupportActionBar());
        // The layout root is the content frame's first child; its second child is cast to
        // TextView, so the test depends on that position.
        ViewGroup page = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // getString resolves the resource, so the comparison is on the displayed text rather than
        // on ids.
        assertEquals(screen.getString(text), ((TextView) page.getChildAt(1)).getText().toString());
    }
}
