/*
 * Exercises the profile and sign-in screens against a local backend that
 * AppTestSupport.startBackend starts before each test and stop() shuts down after it. The profile
 * is reached through MainActivity's profile button. Sign-in runs in ProfileLoginActivity while the
 * profile controller is paused and stopped, and the profile is then restarted and resumed to show
 * the result. Server replies arrive asynchronously, so waitFor polls for conditions such as the
 * login screen finishing, a dialog showing or the saved token emptying. The token lives in the
 * AppSettings singleton, and the backend's sessions() and accounts() expose its state so tests can
 * check and change it.
 */
package air.StrelkaSD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTestSupport.waitFor;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.AppSettings;
import app.radar.RadarController;

import backend.BackendStandIn;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * A new backend for each test; sessions and accounts changed by one test do not carry over.
     */
    private BackendStandIn backend;

    @Before
    public void startBackend() throws IOException {
        backend = AppTestSupport.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The main screen's profile button, as a user reaches the screen. */
    private ActivityController<ProfileActivity> openProfile() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The profile button starts ProfileActivity, and that intent is read before the queue is
        // cleared.
        main.proActivatedButton.performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        shadowOf(main).clearNextStartedActivities();
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    /** Sign in from the profile screen, which stops while the sign-in screen is in front. */
    private ProfileLoginActivity signIn(ActivityController<ProfileActivity> profile, String email, String password) {
        profile.get().signInButton.performClick();
        Intent intent = shadowOf(profile.get()).getNextStartedActivity();
        // Puts the profile in the paused and stopped state it has while the login screen covers
        // it, so a later restart().resume() runs its refresh.
        profile.pause().stop();
        ProfileLoginActivity login = Robolectric.buildActivity(ProfileLoginActivity.class, intent).setup().get();
        login.loginField.setText(email);
        login.passwordField.setText(password);
        login.signInButton.performClick();
        return login;
    }

    /**
     * Reads the message view of the latest dialog; the caller must know that dialog has an
     * android.R.id.message view.
     */
    private static String latestDialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void signInShowsNameAndRatingAndSignOutClearsThem() {
        ActivityController<ProfileActivity> controller = openProfile();
        ProfileActivity profile = controller.get();
        // Signed out, the rating label shows the not-yet-determined text and the create-account
        // layout is visible.
        assertEquals(profile.getString(R.string.profile_your_rating_not_yet_determined), profile.ratingLabel.getText().toString());
        assertEquals(View.VISIBLE, profile.createAccountLayout.getVisibility());

        ProfileLoginActivity login = signIn(controller, "demo@example.org", "demo1234");
        // The login screen finishes only once the backend has accepted the credentials.
        waitFor(login::isFinishing);
        controller.restart().resume();
        // The greeting joins profile_hello with the account's name, the rating comes from the
        // account, and the backend holds exactly one session.
        assertEquals(profile.getString(R.string.profile_hello) + ", Demo Driver!", profile.greetingText.getText().toString());
        assertEquals("12", profile.ratingValue.getText().toString());
        assertEquals(View.VISIBLE, profile.manageProfileLayout.getVisibility());
        assertEquals(1, backend.sessions().size());

        // clickMenuItem returns true when the options menu handled the sign-out item.
        assertTrue(shadowOf(profile).clickMenuItem(R.id.profile_sign_out));
        // Sign-out ends the server session first; the token is then empty, the greeting is hidden
        // and the rating label is back to its default.
        waitFor(() -> backend.sessions().isEmpty());
        assertEquals("", AppSettings.getInstance().getUserToken());
        assertEquals(View.GONE, profile.greetingText.getVisibility());
        assertEquals(profile.getString(R.string.profile_your_rating_not_yet_determined), profile.ratingLabel.getText().toString());
    }

    @Test
    public void wrongPasswordShowsItsMessageAndClearsThePasswordThenRestoreOpensTheSite() {
        ActivityController<ProfileActivity> controller = openProfile();
        // An empty password gives the check-login-and-password message before any wrong-password
        // answer.
        ProfileLoginActivity login = signIn(controller, "demo@example.org", "");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(login.getString(R.string.profile_please_check_login_and_password), latestDialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        login.passwordField.setText("wrong");
        login.signInButton.performClick();
        // The dismissed dialog is still the latest one until the new reply creates another, so the
        // wait also requires it to be showing.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(login.getString(R.string.profile_wrong_password), latestDialogMessage());
        // A wrong password clears the password field and stores no token.
        assertEquals("", login.passwordField.getText().toString());
        assertEquals("", AppSettings.getInstance().getUserToken());
        ShadowDialog.getLatestDialog().dismiss();

        // The restore link shows a dialog whose neutral button opens url_radar_base once the
        // looper has delivered the click.
        login.restorePasswordLink.performClick();
        assertEquals(login.getString(R.string.profile_how_to_restore_password_text), latestDialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(login.getString(R.string.url_radar_base), shadowOf(login).getNextStartedActivity().getDataString());
    }

    @Test
    public void openingTheProfileRefreshesTheSessionUser() {
        ActivityController<ProfileActivity> first = openProfile();
        waitFor(signIn(first, "demo@example.org", "demo1234")::isFinishing);
        // The first profile is destroyed so the next openProfile builds a fresh one, and the
        // account's rank is changed on the server to -30.
        first.destroy();
        backend.accounts().get("demo@example.org").rank = -30;

        ProfileActivity profile = openProfile().get();
        // Opening the profile fetches the user again, so -30 appears without a new sign-in.
        waitFor(() -> "-30".equals(profile.ratingValue.getText().toString()));
        assertEquals(View.VISIBLE, profile.greetingText.getVisibility());

        // A token the server no longer knows: the refresh signs the profile out.
        AppSettings.getInstance().setUserToken("expired");
        // The token expired is unknown to the backend, and its reply empties the stored token and
        // hides the greeting.
        ProfileActivity expired = openProfile().get();
        waitFor(() -> "".equals(AppSettings.getInstance().getUserToken()));
        waitFor(() -> expired.greetingText.getVisibility() == View.GONE);
    }

    @Test
    public void addObjectOpensTheSiteWithAQuickLoginAtTheCarPosition() {
        // The car position is set before sign-in because the site link puts it into the goto path.
        RadarController.INSTANCE.position.latitude = 55.75f;
        RadarController.INSTANCE.position.longitude = 37.62f;
        ActivityController<ProfileActivity> first = openProfile();
        waitFor(signIn(first, "demo@example.org", "demo1234")::isFinishing);
        first.restart().resume();

        ProfileActivity profile = first.get();
        profile.addObjectButton.performClick();
        Intent[] opened = new Intent[1];
        // The one-element array lets the lambda store the intent, since captured locals must be
        // effectively final. The intent only appears after an asynchronous reply.
        waitFor(() -> (opened[0] = shadowOf(profile).getNextStartedActivity()) != null);
        String url = opened[0].getDataString();
        // Expected shape: host backend.example, a ql token of 32 lowercase hex digits, the path
        // /map/actual/55.75/37.62/14 and an addObject flag.
        assertTrue(url, url.matches("https://backend\\.example/\\?ql=[0-9a-f]{32}&goto=/map/actual/55\\.75/37\\.62/14&addObject"));
    }
}
