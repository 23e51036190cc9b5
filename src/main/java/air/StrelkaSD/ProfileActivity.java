/*
 * Shows the user profile in either a signed-in or a signed-out state, and offers sign-in, sign-up,
 * profile management, adding objects, listing created objects and sign-out. updateProfileView
 * reads the shared AppSettings instance and sets the layouts, greeting, rating bar and sign-out
 * menu item. It runs from onStart, and again from onCreateOptionsMenu, because the menu is created
 * after the views. The static isActive flag is raised in onCreate and onResume and cleared in
 * onStop and onDestroy, and the dialog, alert and browser helpers check it. Sign-out sends the
 * logout request asynchronously and resets the local profile at once, without waiting for the
 * reply.
 */
package air.StrelkaSD;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.config.AppSettings;
import app.data.CacheUrls;
import app.data.EmptyCallback;
import app.data.RequestUtils;
import app.data.SyncQueueManager;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ProfileActivity extends AppCompatActivity {

	/**
	 * Static, so one flag is shared by every instance of this activity; the dialog and URL helpers
	 * read it before touching windows.
	 */
	public static boolean isActive = false;

	public AppSettings userProfile = AppSettings.getInstance();
	public SyncQueueManager serverApi = SyncQueueManager.instance;
	/**
	 * Stays null until onCreateOptionsMenu runs, so updateProfileView has to check it before
	 * toggling the sign-out item.
	 */
	public Menu optionsMenu;
	public ProgressDialog progressDialog;
	public AlertDialog alertDialog;
	public Button signInButton;
	public Button signUpButton;
	public Button manageProfileButton;
	public Button addObjectButton;
	public Button profileObjectsButton;
	public ProgressBar ratingProgressBar;
	public TextView greetingText;
	public TextView ratingLabel;
	public TextView ratingValue;
	public LinearLayout createAccountLayout;
	public LinearLayout manageProfileLayout;
	public LinearLayout proFeatureLayout;
	public LinearLayout freeFeatureLayout;
	public LinearLayout commonFeature1Layout;
	public LinearLayout commonFeature2Layout;
	public LinearLayout commonFeature3Layout;
	/**
	 * Read from the launching intent on first creation and from the saved bundle after recreation,
	 * then written back in onSaveInstanceState.
	 */
	public float userLatitude;
	public float userLongitude;

	/**
	 * When getUserToken returns an empty string, the signed-out branch runs: no greeting, a rating
	 * of "0" with the bar at the neutral midpoint 50, and the create-account block. Both branches
	 * set the feature layouts the same way, so only the account blocks, greeting, rating and menu
	 * item differ between them.
	 */
	public final void updateProfileView() {
		if (userProfile.getUserToken().equals("")) {
			freeFeatureLayout.setVisibility(View.GONE);
			proFeatureLayout.setVisibility(View.VISIBLE);
			commonFeature1Layout.setVisibility(View.GONE);
			commonFeature2Layout.setVisibility(View.VISIBLE);
			commonFeature3Layout.setVisibility(View.VISIBLE);
			greetingText.setVisibility(View.GONE);
			ratingLabel.setText(getString(R.string.profile_your_rating_not_yet_determined));
			ratingProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
			ratingProgressBar.setProgress(50);
			ratingValue.setText("0");
			createAccountLayout.setVisibility(View.VISIBLE);
			manageProfileLayout.setVisibility(View.GONE);
			if (optionsMenu != null) {
				MenuItem itemSignOut = optionsMenu.findItem(R.id.profile_sign_out);
				itemSignOut.setVisible(false);
			}
		} else {
			if (optionsMenu != null) {
				MenuItem itemSignOut = optionsMenu.findItem(R.id.profile_sign_out);
				itemSignOut.setVisible(true);
			}
			freeFeatureLayout.setVisibility(View.GONE);
			proFeatureLayout.setVisibility(View.VISIBLE);
			commonFeature1Layout.setVisibility(View.GONE);
			commonFeature2Layout.setVisibility(View.VISIBLE);
			commonFeature3Layout.setVisibility(View.VISIBLE);
			createAccountLayout.setVisibility(View.GONE);
			manageProfileLayout.setVisibility(View.VISIBLE);
			greetingText.setVisibility(View.VISIBLE);
			// settings are read lazily before the user name is used
			if (!userProfile.loaded) {
				userProfile.load();
			}
			greetingText.setText(getString(R.string.profile_hello) + ", " + userProfile.userName + "!");
			ratingLabel.setText(getString(R.string.profile_your_rating) + ":");
			ratingValue.setText(String.valueOf(userProfile.getUserRating()));
			// The rating is mapped onto the bar as rating / 2 + 50, and integer division truncates
			// toward zero. So 40 gives 70, 0 gives 50 and -30 gives 35. A rating of -1 gives 50
			// but is still tinted red, because the colour test uses the raw rating.
			int userRating = userProfile.getUserRating();
			ratingProgressBar.setProgress(userRating / 2 + 50);
			if (userRating >= 0) {
				ratingProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorAccent)));
			} else {
				ratingProgressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorRed)));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isActive = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.profile_and_rating));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
		} else {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		signInButton = findViewById(R.id.btn_sign_in);
		signUpButton = findViewById(R.id.btn_sign_up);
		manageProfileButton = findViewById(R.id.btn_manage_profile);
		addObjectButton = findViewById(R.id.btn_add_object);
		profileObjectsButton = findViewById(R.id.btn_profile_objects);
		ratingProgressBar = findViewById(R.id.profile_progress_bar);
		greetingText = findViewById(R.id.profile_greeting);
		ratingLabel = findViewById(R.id.profile_txt_rating);
		ratingValue = findViewById(R.id.txt_rating_cur);
		createAccountLayout = findViewById(R.id.layout_create_account);
		manageProfileLayout = findViewById(R.id.layout_manage_profile);
		proFeatureLayout = findViewById(R.id.profile_feature_pro_1);
		freeFeatureLayout = findViewById(R.id.profile_feature_free_1);
		commonFeature1Layout = findViewById(R.id.profile_feature_common_1);
		commonFeature2Layout = findViewById(R.id.profile_feature_common_2);
		commonFeature3Layout = findViewById(R.id.profile_feature_common_3);
		// A non-null bundle means the activity is being recreated, so the coordinates come from
		// saved state and the profile refresh below is not repeated; on first launch, missing
		// extras default to 0.
		if (savedInstanceState != null) {
			userLatitude = savedInstanceState.getFloat("userLat");
			userLongitude = savedInstanceState.getFloat("userLong");
		} else {
			userLatitude = getIntent().getFloatExtra("userLat", 0.0f);
			userLongitude = getIntent().getFloatExtra("userLong", 0.0f);
			boolean needUpdateUserInfo = getIntent().getBooleanExtra("updateUserInfo", false);
			// The refresh runs only when the caller asked for it and a token exists. The progress
			// dialog is shown before the request starts, and ProfileSaveCallback is handed the
			// response.
			if (needUpdateUserInfo && !"".equals(userProfile.getUserToken())) {
				showProgressDialog();
				serverApi.requestSessionUser(new ProfileSaveCallback(this), userProfile.getAppId(), userProfile.getUserToken(),
						userProfile.getUseBetaServer());
			}
		}
		signInButton.setOnClickListener(new ProfileLoginClickListener(this));
		signUpButton.setOnClickListener(new ProfileSignupClickListener(this));
		manageProfileButton.setOnClickListener(new ProfileManageClickListener(this));
		addObjectButton.setOnClickListener(new ProfileAddObjectClickListener(this));
		profileObjectsButton.setOnClickListener(new ProfileCreatedObjectsClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.profile_menu, menu);
		// The menu is kept so later updateProfileView calls can toggle the sign-out item; calling
		// it here applies the current sign-in state to the newly inflated menu.
		optionsMenu = menu;
		updateProfileView();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.profile_sign_out:
			// The credentials are read before resetUser, so the logout request carries the values
			// the profile held before the reset.
			String appId = userProfile.getAppId();
			String userToken = userProfile.getUserToken();
			boolean useBetaServer = userProfile.getUseBetaServer();
			// JSON-RPC logout request, sent asynchronously
			JsonObject request = new JsonObject();
			request.addProperty("jsonrpc", "2.0");
			// The id is a random whole number from 0 to 1000; it is a long because Math.round on a
			// double returns long.
			request.addProperty("id", Math.round(Math.random() * 1000.0));
			request.addProperty("method", "logout");
			String requestJson = new Gson().toJson(request);
			OkHttpClient httpClient = new OkHttpClient();
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson);
			Request.Builder requestBuilder = new Request.Builder();
			requestBuilder.url(CacheUrls.apiUrl(useBetaServer));
			// RequestUtils computes the headers from the serialized body together with the app id,
			// token and beta flag, so the same requestJson string is used for both the headers and
			// the body.
			requestBuilder.headers(Headers.of(RequestUtils.buildHeaders(requestJson, appId, userToken, useBetaServer)));
			requestBuilder.method("POST", requestBody);
			Call call = httpClient.newCall(requestBuilder.build());
			// enqueue returns immediately and EmptyCallback receives the reply; the local reset
			// and view refresh below do not wait for it.
			call.enqueue(new EmptyCallback(serverApi));
			userProfile.resetUser();
			updateProfileView();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Does nothing when isActive is false. If no app can open the URL, or the launch is refused
	 * with a SecurityException, the same browser-not-found toast is shown instead of the exception
	 * propagating.
	 */
	public final void openUrl(String url) {
		if (!ProfileActivity.isActive) {
			return;
		}
		try {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			startActivity(browserIntent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.menu_toast_browser_not_found), Toast.LENGTH_LONG).show();
		} catch (SecurityException e) {
			Toast.makeText(this, getString(R.string.menu_toast_browser_not_found), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * It is static and takes the activity so the dialog's Cancel listener and outside callers can
	 * use it; clearing the field lets showProgressDialog build a new dialog next time.
	 */
	public static void dismissProgressDialog(ProfileActivity progressCallback) {
		if (progressCallback.progressDialog != null && isActive) {
			progressCallback.progressDialog.dismiss();
			progressCallback.progressDialog = null;
		}
	}

	/**
	 * At most one dialog exists at a time, because a non-null field blocks creation. It is not
	 * cancelable by back or outside taps; the Cancel button only closes the dialog and does not
	 * touch the pending request.
	 */
	public final void showProgressDialog() {
		if (progressDialog == null && isActive) {
			progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
			progressDialog.setMessage(getString(R.string.profile_getting_profile_data));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.btn_cancel), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					ProfileActivity.dismissProgressDialog(ProfileActivity.this);
				}
			});
			progressDialog.show();
		}
	}

	/**
	 * Posting through runOnUiThread lets a background callback raise an alert; the isActive check
	 * runs on the calling thread, before the task is posted.
	 */
	public static void showAlertOnUiThread(ProfileActivity activity, String title, String message, String buttonTitle, Context context) {
		if (ProfileActivity.isActive) {
			activity.runOnUiThread(new AlertDialogTask(activity, context, title, message, buttonTitle));
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		isActive = false;
		super.onStop();
	}

	@Override
	public void onResume() {
		isActive = true;
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putFloat("userLat", userLatitude);
		outState.putFloat("userLong", userLongitude);
	}

	@Override
	public void onStart() {
		super.onStart();
		updateProfileView();
	}
}
