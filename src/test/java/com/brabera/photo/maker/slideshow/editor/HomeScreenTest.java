/*
 * Starts the home activity under Robolectric and checks its side effects: the storage folders it
 * creates, the intents its tiles, share button and privacy link fire, and the rate prompt that
 * alternates with the open counter in the "video maker" preferences. A last test opens the credits
 * screen directly. The click() helper clicks a view, lets queued work run, and returns the next
 * started intent, so each tile is checked one click at a time.
 */
package com.brabera.photo.maker.slideshow.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.brabera.photo.maker.slideshow.editor.host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

/**
 * The home screen's tiles and links, the rate dialog on every second launch, and the credits
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;

    @Before
    public void setUp() {
        // The returned application is kept so the tests can read the preference files the app
        // writes.
        app = Host.install();
    }

    @Test
    public void mainActivityStartsAndCreatesTheAppsFolders() {
        MainActivity main = Host.start(MainActivity.class);
        File appFolder = new File(Host.storage(), "Photo Videos Maker");
        // A nested folder with the same name as the app folder is expected too.
        for (String folder : new String[]{"images", "Photo Videos Maker", "audios"}) {
            assertTrue(folder, new File(appFolder, folder).isDirectory());
        }
        // No ad loads: the tiles stay on screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.lin_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.lin_native).getVisibility());
    }

    @Test
    public void tilesAndPrivacyLinkOpenTheirDestinations() {
        MainActivity main = Host.start(MainActivity.class);
        String editor = "com.brabera.photo.maker.slideshow.editor.";
        assertEquals(editor + "custom_galry_multiple.GalleryActivity", click(main, R.id.gallery).getComponent().getClassName());
        assertEquals(editor + "creations.New_Gallery", click(main, R.id.creations).getComponent().getClassName());
        assertEquals(editor + "videoeditor.VideoEditor", click(main, R.id.linVideo).getComponent().getClassName());

        Intent chooser = click(main, R.id.lin_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the app's share string, two spaces, then the store listing built from
        // the package name.
        assertEquals(main.getString(R.string.shreapp) + "  http://play.google.com/store/apps/details?id=" + main.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));

        Intent privacy = click(main, R.id.txt_privay_policy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(main.getString(R.string.privacy_policy), privacy.getDataString());
    }

    @Test
    public void rateDialogShowsOnEverySecondLaunch() {
        SharedPreferences prefs = app.getSharedPreferences("video maker", 0);
        for (int launch = 1; launch <= 4; launch++) {
            // Clearing the latest dialog stops one launch's dialog from being credited to the
            // next.
            ShadowAlertDialog.reset();
            Host.start(MainActivity.class);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            boolean second = launch % 2 == 0;
            assertEquals("launch " + launch, second, dialog != null && dialog.isShowing());
            // The counter reads 1 after an odd launch and goes back to 0 when the dialog shows: 1,
            // 0, 1, 0 over four launches.
            assertEquals(second ? 0 : 1, prefs.getInt("app_open_count", -1));
        }
        SharedPreferences rate = app.getSharedPreferences("android_rate_pref_file", 0);
        // After four launches the rate library's launch counter is 2, the same as the number of
        // launches that showed the dialog.
        assertEquals(2, rate.getInt("android_rate_launch_times", 0));
        assertTrue(rate.getLong("android_rate_install_date", 0) > 0);
    }

    @Test
    public void creditsScreenOpensWithItsLinkAndBackClosesIt() {
        // Resolving the intent checks that the credits screen is declared and can be started from
        // an intent.
        assertNotNull(app.getPackageManager().resolveActivity(new Intent(app, CreditActivity.class), 0));
        CreditActivity credits = Host.start(CreditActivity.class);
        assertEquals("Credits", ((TextView) credits.findViewById(R.id.credits_text)).getText().toString());
        TextView link = credits.findViewById(R.id.textView);
        // The link is only clickable when the view uses LinkMovementMethod, so both the method and
        // the span's target are checked.
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        URLSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class);
        assertEquals("http://www.bensound.com/royalty-free-music", spans[0].getURL());

        credits.findViewById(R.id.credits_back).performClick();
        assertTrue(credits.isFinishing());
    }

    /** Clicks the view and returns the intent it started. */
    private static Intent click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        // Settling first lets the click's posted work run before the started intent is read.
        Host.settle();
        return shadowOf(main).getNextStartedActivity();
    }
}
