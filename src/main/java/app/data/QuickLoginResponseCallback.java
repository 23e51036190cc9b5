/*
 * Completes a login request. A successful JSON-RPC result stores the token, name, rating and pro
 * flags in the login screen's AppSettings and then closes that screen. Transport failures, HTTP
 * errors and JSON-RPC errors go to onSignInError. The callback given at construction must be a
 * LoginErrorCallback, since every path casts it to that type.
 */
package app.data;

import air.StrelkaSD.ProfileLoginActivity;
import air.StrelkaSD.LoginErrorCallback;

import app.config.AppSettings;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class QuickLoginResponseCallback implements Callback {
    public final SyncQueueManager.LoginCallback callback;
    public final Gson parser;

    public QuickLoginResponseCallback(SyncQueueManager aController, SyncQueueManager.LoginCallback aCallback, Gson aGson) {
        callback = aCallback;
        parser = aGson;
    }

    /**
     * A transport failure reports code -1 with the exception text.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        ((LoginErrorCallback)callback).onSignInError(-1, e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so it is consumed on every path.
        String json = response.body().string();

        // A non-success HTTP status reports -1 with the HTTP status message. A success without
        // result reports the code and message from the JSON-RPC error object.
        if (response.isSuccessful()) {
            JsonObject parsed = parser.fromJson(json, JsonObject.class);

            if (parsed.get("result") != null) {
                // All five values are read before anything is stored. A reply missing any of them
                // throws here and leaves the profile unchanged.
                String token = parsed.get("result").getAsJsonObject().get("token").getAsString();
                String userName = parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("name").getAsString();
                // rank is read as a double and cut toward zero, so 4.9 becomes 4.
                int rank = (int)parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("rank").getAsDouble();
                boolean appProHP = parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("appPro").getAsJsonObject().get("aHP").getAsBoolean();
                boolean appProSP = parsed.get("result").getAsJsonObject().get("user").getAsJsonObject().get("appPro").getAsJsonObject().get("aSP").getAsBoolean();

                // Store the signed-in user and update the login screen
                LoginErrorCallback loginCallback = (LoginErrorCallback)callback;
                loginCallback.loginActivity.userProfile.setUserToken(token);
                loginCallback.loginActivity.userProfile.setUserRating(rank);
                AppSettings settings = loginCallback.loginActivity.userProfile;
                // The name is written straight to the field, and the save() that follows persists
                // it.
                settings.userName = userName;
                settings.save();
                loginCallback.loginActivity.userProfile.setUserProFlags(appProHP, appProSP);
                ProfileLoginActivity.postIfActive(loginCallback.loginActivity);
                // The activity closes only while it is still active.
                if (ProfileLoginActivity.isActive) {
                    loginCallback.loginActivity.finish();
                }
            } else {
                ((LoginErrorCallback)callback).onSignInError(parsed.get("error").getAsJsonObject().get("code").getAsInt(), parsed.get("error").getAsJsonObject().get("message").getAsString());
            }

        } else {
            ((LoginErrorCallback)callback).onSignInError(-1, response.message());
        }
    }
}
