package air.StrelkaSD;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;

import app.config.AppSettings;
import app.data.SyncQueueManager;

public class ProfileLoginActivity extends q.h_2 {

	public static boolean isActive = false;

	public d_2 alertDialog;
	public Button signInButton;
	public TextView restorePasswordLink;
	public EditText loginField;
	public EditText passwordField;
	public ProgressDialog progressDialog;
	public SyncQueueManager serverApi = SyncQueueManager.instance;
	public AppSettings userProfile = AppSettings.getInstance();

	public final void showAlertDialog(String title, String message, String buttonTitle, Context context) {
		if (!ProfileLoginActivity.isActive) {
			return;
		}
		runOnUiThread(new Runnable(){
			public void run() {
				d_2.a_2 dialogBuilder = new d_2.a_2(context, R.style.AppCompatAlertDialogStyle);
				AlertController.b_2 dialogParams = dialogBuilder.a;
				dialogParams.d = title;
				dialogParams.f = message;
				dialogBuilder.d(buttonTitle, null);
				alertDialog = dialogBuilder.j();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_login);
		q.a_2 actionBar = E();
		((q.w_2) actionBar).e.setTitle(getResources().getString(R.string.profile_sign_in_to_profile));
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(j0.a_2.b(this, R.color.colorLightGray));
		} else {
			getWindow().setStatusBarColor(j0.a_2.b(this, R.color.colorPrimaryDark));
		}
		getWindow().setNavigationBarColor(j0.a_2.b(this, R.color.colorPrimaryDark));
		signInButton = findViewById(R.id.btn_sign_in);
		restorePasswordLink = findViewById(R.id.btn_restore_password);
		loginField = findViewById(R.id.profile_login);
		passwordField = findViewById(R.id.profile_password);
		signInButton.setOnClickListener(new ActivityClickListener(this));
		restorePasswordLink.setOnClickListener(new ProfileRestorePasswordClickListener(this));
		isActive = true;
	}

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
