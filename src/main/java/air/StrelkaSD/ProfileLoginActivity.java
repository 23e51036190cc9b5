/*
 * Provides a sign-in screen with login and password fields, a sign-in button and a
 * restore-password link; their click handling lives in separate listener classes. Static helpers
 * let background work show an alert or dismiss the progress dialog on the UI thread. Both helpers
 * are skipped once the static isActive flag is cleared in onStop or onDestroy.
 */
package air.StrelkaSD;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.config.AppSettings;
import app.data.SyncQueueManager;

public class ProfileLoginActivity extends AppCompatActivity {

	public static boolean isActive = false;

	public AlertDialog alertDialog;
	public Button signInButton;
	public TextView restorePasswordLink;
	public EditText loginField;
	public EditText passwordField;
	public ProgressDialog progressDialog;
	public SyncQueueManager serverApi = SyncQueueManager.instance;
	public AppSettings userProfile = AppSettings.getInstance();

	/**
	 * The isActive check runs on the calling thread. The dialog is built later on the UI thread
	 * with the given context and stored so onStop can dismiss it.
	 */
	public final void showAlertDialog(String title, String message, String buttonTitle, Context context) {
		if (!ProfileLoginActivity.isActive) {
			return;
		}
		runOnUiThread(new Runnable(){
			public void run() {
				AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
				dialogBuilder.setTitle(title);
				dialogBuilder.setMessage(message);
				dialogBuilder.setNegativeButton(buttonTitle, null);
				alertDialog = dialogBuilder.show();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_login);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.profile_sign_in_to_profile));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
		} else {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		signInButton = findViewById(R.id.btn_sign_in);
		restorePasswordLink = findViewById(R.id.btn_restore_password);
		loginField = findViewById(R.id.profile_login);
		passwordField = findViewById(R.id.profile_password);
		signInButton.setOnClickListener(new ActivityClickListener(this));
		restorePasswordLink.setOnClickListener(new MultiActionClickListener(this));
		// Raised only at the end of onCreate, after the views and listeners are set up; onResume
		// raises it again on each return.
		isActive = true;
	}

	/**
	 * It is static, so the activity is passed in explicitly; DismissProgressTask is posted to the
	 * UI thread only while isActive is true.
	 */
	public static void postIfActive(ProfileLoginActivity progressCallback) {
		if (isActive) {
			progressCallback.runOnUiThread(new DismissProgressTask(progressCallback));
		}
	}

	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public void onStop() {
		// Both dialogs are dismissed, but the fields keep their references.
		if (progressDialog != null) {
			progressDialog.dismiss();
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
}
