/*
 * Routes clicks from four screens through one listener. Each constructor stores its screen in
 * target and fixes kind from 0 to 3, and onClick casts target back to that screen's type by kind.
 * Kinds 0 and 2 open the Pro listing in a store app and fall back to a web URL. Kind 3 opens
 * AboutProActivity. Kind 1 checks the login form, shows a progress dialog and posts a JSON-RPC
 * login request, whose reply is handled later by QuickLoginResponseCallback.
 */
package air.StrelkaSD;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.data.CacheUrls;
import app.data.QuickLoginResponseCallback;
import app.data.RequestUtils;
import app.data.SyncQueueManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Обработчик нажатий для нескольких экранов; экран и действие задаются
 * конструктором
 */
public final class ActivityClickListener implements View.OnClickListener {

	/**
	 * Selects the branch in onClick and is set only by the constructors: 0 for AboutProActivity, 1
	 * for ProfileLoginActivity, 2 for RewardUpdateActivity and 3 for RewardUpdateYandexActivity.
	 */
	public final int kind;
	/**
	 * The screen given to the constructor. onClick casts it by kind, so this pairing must match
	 * the constructors or the cast throws ClassCastException.
	 */
	public final Object target;

	@Override
	public final void onClick(View v) {
		switch (kind) {
			case 0:
			/** Переход в магазин к версии Pro */
			AboutProActivity aboutProActivity = (AboutProActivity) target;
			
			try {
				// The market: scheme needs an installed store app. Without one, startActivity
				// throws ActivityNotFoundException and the catch opens the web URL instead.
				aboutProActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + aboutProActivity.getString(R.string.url_market_gps_antiradar_pro))));
			} catch (ActivityNotFoundException anfe) {
				aboutProActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(aboutProActivity.getString(R.string.url_google_play_strelka_sd_pro))));
			}
			break;
			case 1:
			/** Функция входа */
			ProfileLoginActivity profile = (ProfileLoginActivity) target;
			// If either field is empty, the flow stops here with an alert and no request is sent.
			if (profile.passwordField.length() == 0 || profile.loginField.length() == 0) {
				profile.showAlertDialog("", profile.getString(R.string.profile_please_check_login_and_password), profile.getString(R.string.btn_close), profile);
			} else {
				// The progress dialog is only shown while the screen is flagged active, but the
				// request below is sent either way.
				if (ProfileLoginActivity.isActive) {
					profile.progressDialog = new ProgressDialog(profile, R.style.AppCompatAlertDialogStyle);
					profile.progressDialog.setMessage(profile.getString(R.string.profile_please_wait));
					profile.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					profile.progressDialog.setIndeterminate(true);
					profile.progressDialog.setCancelable(false);
					// setCancelable(false) blocks closing by back key or outside tap, so the
					// negative button wired to LoginDialogOkListener is the way to close it.
					profile.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, profile.getString(R.string.btn_cancel), new LoginDialogOkListener(profile));
					profile.progressDialog.show();
				}
				SyncQueueManager serverApi = profile.serverApi;
				LoginErrorCallback loginCallback = new LoginErrorCallback(profile, profile);
				String email = profile.loginField.getText().toString();
				String password = profile.passwordField.getText().toString();
				String appId = profile.userProfile.getAppId();
				boolean useBetaServer = profile.userProfile.getUseBetaServer();
				// запрос JSON-RPC "login"
				JsonObject params = new JsonObject();
				JsonObject appInfo = serverApi.buildAppInfo();
				params.add("appInfo", appInfo);
				params.addProperty("email", email);
				params.addProperty("password", password);
				JsonObject request = new JsonObject();
				request.addProperty("jsonrpc", "2.0");
				// The request id is a random whole number from 0 to 1000. For example,
				// Math.random() giving 0.4567 becomes 456.7, which rounds to 457.
				request.addProperty("id", Math.round(Math.random() * 1000.0));
				request.addProperty("method", "login");
				request.add("params", params);
				Gson gson = new Gson();
				String body = gson.toJson(request);
				OkHttpClient httpClient = new OkHttpClient();
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
				Request.Builder requestBuilder = new Request.Builder();
				// Both the endpoint and the headers depend on useBetaServer. The headers are also
				// built from the exact body string, so the body is final before this step.
				requestBuilder.url(CacheUrls.apiUrl(useBetaServer));
				requestBuilder.headers(Headers.of(RequestUtils.buildHeaders(body, appId, "", useBetaServer)));
				requestBuilder.method("POST", requestBody);
				Call call = httpClient.newCall(requestBuilder.build());
				QuickLoginResponseCallback responseCallback = new QuickLoginResponseCallback(serverApi, loginCallback, gson);
				// enqueue returns at once. The reply is handled later, off the main thread, by
				// QuickLoginResponseCallback using the same serverApi and Gson.
				call.enqueue(responseCallback);
			}
			break;
			case 2:
			/** Переход в магазин к версии Pro */
			RewardUpdateActivity rewardUpdateActivity = (RewardUpdateActivity) target;

			try {
				rewardUpdateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rewardUpdateActivity.getString(R.string.url_market_gps_antiradar_pro))));
			} catch (ActivityNotFoundException anfe) {
				rewardUpdateActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(rewardUpdateActivity.getString(R.string.url_google_play_strelka_sd_pro))));
			}
                        break;
			case 3:
			/** Переход на AboutProActivity */
			RewardUpdateYandexActivity yaRewardUpdateActivity = (RewardUpdateYandexActivity) target;
			// Unlike kinds 0 and 2, this kind opens the in-app Pro screen rather than the store.
			yaRewardUpdateActivity.startActivity(new Intent(yaRewardUpdateActivity, AboutProActivity.class));
			break;

		}
	}

	public ActivityClickListener(AboutProActivity target) {
		this.kind = 0;
		this.target = target;
	}

	public ActivityClickListener(ProfileLoginActivity target) {
		this.kind = 1;
		this.target = target;
	}

	public ActivityClickListener(RewardUpdateActivity target) {
		this.kind = 2;
		this.target = target;
	}

	public ActivityClickListener(RewardUpdateYandexActivity target) {
		this.kind = 3;
		this.target = target;
	}
}
