/*
 * Drives the menu screen the way a user reaches it: it builds MainActivity, clicks its right
 * button and builds MenuActivity from the intent that click started. Each test taps menu rows and
 * checks the intent Robolectric recorded as the next started activity. In-app screens get an
 * explicit component, web links get ACTION_VIEW with a URL from a string resource, and the support
 * mail is a chooser around a mailto intent. A tap that only shows a dialog or a toast records
 * nothing, so the helper returns null. RadarController.INSTANCE and AppSettings.getInstance() are
 * singletons the activities read, so values set on them before openMenu are what the menu sees.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;
import app.radar.RadarController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    /** The main screen's Menu button while idle, as a user reaches the menu. */
    private MenuActivity openMenu() {
        // setup() runs create, start and resume, so rightButton exists and has its listener before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.rightButton.performClick();
        // Started activities are queued by Robolectric; the assertion fails if the main screen
        // started anything other than the menu first.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
        // Empties the record so a leftover intent from the main screen cannot be mistaken for one
        // the menu starts later.
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
    }

    /**
     * performClick returns true only when a click listener is attached, so a row without a handler
     * fails here. The result is null when the tap started no activity.
     */
    private Intent tap(MenuActivity menu, int id) {
        assertTrue(menu.findViewById(id).performClick());
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void itemsReachTheirTargets() {
        // Set before the menu opens because the profile row copies the current position into the
        // userLat and userLong extras, which are compared with a zero delta below.
        RadarController.INSTANCE.position.latitude = 55.75f;
        RadarController.INSTANCE.position.longitude = 37.62f;
        MenuActivity menu = openMenu();

        assertEquals(SettingsActivity.class.getName(), tap(menu, R.id.item_settings).getComponent().getClassName());
        assertEquals(TripsListActivity.class.getName(), tap(menu, R.id.item_stats).getComponent().getClassName());
        Intent profile = tap(menu, R.id.item_profile);
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertTrue(profile.getBooleanExtra("updateUserInfo", false));
        assertEquals(55.75f, profile.getFloatExtra("userLat", 0f), 0f);
        assertEquals(37.62f, profile.getFloatExtra("userLong", 0f), 0f);

        // The FAQ row leaves the app with ACTION_VIEW on a resource URL instead of opening an
        // in-app screen.
        Intent faq = tap(menu, R.id.main_menu_item_faq);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        assertEquals(Uri.parse(menu.getString(R.string.url_radarbase_gpsantiradar_faq)), faq.getData());

        // Report inaccuracies: a dialog whose positive button opens the site.
        assertNull(tap(menu, R.id.main_menu_item_report_database_inaccuracies));
        // The row's tap returned null because it only shows this dialog, which is the latest one.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // AlertDialog delivers button clicks through a main-looper message, so the looper must be
        // drained before the started intent exists.
        ShadowLooper.idleMainLooper();
        assertEquals(Uri.parse(menu.getString(R.string.url_radar_base)), shadowOf(menu).getNextStartedActivity().getData());

        // The question row wraps an ACTION_SENDTO mail intent in a chooser, and the inner intent
        // is read back from EXTRA_INTENT.
        Intent chooser = tap(menu, R.id.main_menu_item_question_about_program);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals(menu.getString(R.string.email_app_help), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The subject must contain 32.4. The body must hold an appID line and a dataBaseCountry
        // line, each ending in a newline, with ru in this test's state.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("32.4"));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // Passing the body as the assertion message prints the whole body when the check fails.
        assertTrue(body, body.contains("appID: " + AppSettings.getInstance().getAppId() + "\n"));
        assertTrue(body, body.contains("dataBaseCountry: ru\n"));
    }

    @Test
    public void termsOpenInWebViewWithTitleAndUrlKeptAcrossRotation() {
        MenuActivity menu = openMenu();
        Intent intent = tap(menu, R.id.main_menu_item_terms_of_use);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        // recreate() destroys and rebuilds the activity as a rotation does, so the title and URL
        // checked below must come back from the intent or the saved state.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        controller.recreate();
        WebViewActivity web = controller.get();
        assertEquals(menu.getString(R.string.about_terms_of_use), web.getSupportActionBar().getTitle());
        WebView webView = web.findViewById(R.id.web_view);
        assertEquals(menu.getString(R.string.url_terms_of_use), shadowOf(webView).getLastLoadedUrl());
        // The loaded page needs JavaScript enabled on the web view.
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void deviceInstructionsShowWithBadgeUntilRead() {
        // Build.MANUFACTURER then reports Xiaomi, which decides which instruction row is visible.
        ShadowBuild.setManufacturer("Xiaomi");
        MenuActivity menu = openMenu();
        View item = menu.findViewById(R.id.main_menu_item_xiaomi_instructions);
        assertEquals(View.VISIBLE, item.getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.main_menu_item_huawei_instructions).getVisibility());
        // The badge on the row stands for instructions not yet opened.
        assertEquals(View.VISIBLE, item.findViewById(R.id.badge).getVisibility());

        Intent open = tap(menu, R.id.main_menu_item_xiaomi_instructions);
        assertEquals(Uri.parse(menu.getString(R.string.url_xiaomi_instruction_antiradar)), open.getData());
        // onResume is called directly to rerun the badge check after the instructions were opened.
        menu.onResume();
        assertEquals(View.GONE, item.findViewById(R.id.badge).getVisibility());

        // Without a browser the tap gives the toast instead.
        shadowOf(menu.getApplication()).checkActivities(true);
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when nothing
        // resolves the intent. The forum row then starts nothing and shows the browser-not-found
        // toast.
        assertNull(tap(menu, R.id.main_menu_item_forum));
        assertEquals(menu.getString(R.string.menu_toast_browser_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eightTapsOnVersionSetDeveloperMode() {
        MenuActivity menu = openMenu();
        // After seven taps developer mode is still off and the eighth turns it on, so the
        // threshold is exactly eight taps.
        for (int i = 0; i < 7; i++) {
            menu.appVersionItem.performClick();
        }
        assertFalse(AppSettings.getInstance().isDeveloperMode());
        menu.appVersionItem.performClick();
        assertTrue(AppSettings.getInstance().isDeveloperMode());
        assertEquals(menu.getString(R.string.menu_toast_developer_mode), ShadowToast.getTextOfLatestToast());

        // Only now settings show the beta-server row.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, tap(menu, R.id.item_settings)).setup().get();
        // The settings screen is built from the intent the settings row started, as the real
        // navigation would do.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.settings_item_use_beta_server).getVisibility());
    }
}
