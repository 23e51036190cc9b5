/*
 * Robolectric tests of the About Pro screen, reached through the main screen's button as a user
 * would. One test checks the download button's market link and its web-store fallback when no
 * store app exists; the other checks that the restrictions text copies the site address and shows
 * a snackbar, and that close finishes the activity.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AboutProActivityTest {

    /** The main screen's About Pro button, as a user reaches the screen. */
    private AboutProActivity openAboutPro() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.aboutProButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Clears the record of the main-to-About intent so the next started activity read is one
        // that About Pro started.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(AboutProActivity.class, intent).setup().get();
    }

    @Test
    public void downloadOpensTheMarketOrElseTheWebStore() {
        AboutProActivity about = openAboutPro();
        about.downloadButton.performClick();
        assertEquals(Uri.parse("market://details?id=" + about.getString(R.string.url_market_gps_antiradar_pro)),
                shadowOf(about).getNextStartedActivity().getData());

        // No store app, only a browser: the web address is opened instead.
        ComponentName browser = new ComponentName("browser.example", "browser.example.Browser");
        ShadowPackageManager pm = shadowOf(about.getPackageManager());
        pm.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        pm.addIntentFilterForActivity(browser, filter);
        // With activity checking on, an intent that no installed activity handles fails to start,
        // so the market link fails and the screen falls back to the https address the fake browser
        // accepts.
        shadowOf(about.getApplication()).checkActivities(true);
        about.downloadButton.performClick();
        assertEquals(Uri.parse(about.getString(R.string.url_google_play_strelka_sd_pro)), shadowOf(about).getNextStartedActivity().getData());
    }

    @Test
    public void restrictionsCopyTheSiteAndCloseFinishes() {
        AboutProActivity about = openAboutPro();
        about.restrictionsText.performClick();
        // Runs posted main-thread work so the clipboard write and the snackbar are in place before
        // the asserts.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(about.getString(R.string.url_radar_base), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The snackbar text is found by the Material library's own view id.
        TextView snackbar = about.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(about.getString(R.string.url_copied_to_clipboard), snackbar.getText().toString());

        about.closeButton.performClick();
        assertTrue(about.isFinishing());
    }
}
