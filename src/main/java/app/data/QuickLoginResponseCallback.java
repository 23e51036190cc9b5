package app.data;

import air.StrelkaSD.ProfileLoginActivity;
import air.StrelkaSD.ProfileLoginCallback;

import app.config.AppSettings;

import java.io.IOException;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

import l6.i_2;
import l6.r_2;

/**
 * Completes a quick login. Stores the token, rank, name and appPro flags in settings, refreshes
 * the profile screen and may close it.
 */
public class QuickLoginResponseCallback implements e_2 {
    public final SyncQueueManager.LoginCallback callback;
    public final i_2 parser;

    public QuickLoginResponseCallback(SyncQueueManager aController, SyncQueueManager.LoginCallback aCallback, i_2 aGson) {
        callback = aCallback;
        parser = aGson;
    }

    @Override
    public void b(d_2 call, IOException e) {
        ((ProfileLoginCallback)callback).onSignInError(-1, e.toString());
    }

    @Override
    public void a(d_2 call, b0_2 response) {
        String json = response.g.T();

        // Transport errors and non-success statuses report code -1; a JSON-RPC error reports the
        // server's code and message.
        if (response.i()) {
            r_2 parsed = parser.b(json, r_2.class);

            if (parsed.t("result") != null) {
                String token = parsed.t("result").m().t("token").o();
                String userName = parsed.t("result").m().t("user").m().t("name").o();
                int rank = (int)parsed.t("result").m().t("user").m().t("rank").g();
                boolean appProHP = parsed.t("result").m().t("user").m().t("appPro").m().t("aHP").f();
                boolean appProSP = parsed.t("result").m().t("user").m().t("appPro").m().t("aSP").f();

                // Store the signed-in user and update the login screen
                ProfileLoginCallback loginCallback = (ProfileLoginCallback)callback;
                loginCallback.activity.settings.setAuthToken(token);
                loginCallback.activity.settings.setUserRank(rank);
                AppSettings settings = loginCallback.activity.settings;
                settings.userName = userName;
                // save() runs after userName is set; the token, rank and appPro values go through
                // their own setters.
                settings.save();
                loginCallback.activity.settings.setAppPro(appProHP, appProSP);
                ProfileLoginActivity.refreshProfile(loginCallback.activity);
                // The activity closes only when finishAfterLogin is set.
                if (ProfileLoginActivity.finishAfterLogin) {
                    loginCallback.activity.finish();
                }
            } else {
                ((ProfileLoginCallback)callback).onSignInError(parsed.t("error").m().t("code").k(), parsed.t("error").m().t("message").o());
            }

        } else {
            ((ProfileLoginCallback)callback).onSignInError(-1, response.d);
        }
    }
}
