/*
 * Offers a rewarded ad, a Pro purchase or a skip, with the text and image chosen from two intent
 * flags. onCreate copies the flags into static fields and shows either the buy button or the skip
 * button. Clicks go to UpdateClickListener, which gets 0 for the ad button and 1 for the skip
 * button, and to ActivityClickListener for the buy button. The static isActive flag, true from
 * class load, gates the error alert.
 */
package air.StrelkaSD;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.rewarded.RewardedAd;

public class RewardUpdateActivity extends AppCompatActivity {

	public RewardedAd rewardAd;
	public Button showAdButton;
	public Button buyProButton;
	public Button skipUpdateButton;
	public AlertDialog alertDialog;
	public TextView updateText;
	public ImageView updateImage;
	public static boolean isDataBaseOutDated = false;
	public static boolean isSkipAllowed = false;
	/**
	 * Starts true; onCreate and onResume set it, and onStop and onDestroy clear it.
	 */
	public static boolean isActive = true;

	/**
	 * Any exception thrown while building or showing the dialog is logged rather than propagated.
	 * The shown dialog is stored in the activity so onStop can dismiss it.
	 */
	public static void showErrorAlertDialog(RewardUpdateActivity activity, String title, String message, String buttonTitle) {
		if (!RewardUpdateActivity.isActive) {
			return;
		}
		try {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
			dialogBuilder.setTitle(title);
			dialogBuilder.setMessage(message);
			dialogBuilder.setNegativeButton(buttonTitle, null);
			activity.alertDialog = dialogBuilder.show();
		} catch (Exception e) {
			Log.e("GPS_Antiradar", "RewardUpdateActivity: showErrorAlertDialog Exception: " + e.getMessage());
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_update);
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.reward_update_activity_title));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorLightGray));
		} else {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
		getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		isActive = true;
		// Static, so each onCreate overwrites the values seen by every instance; both default to
		// false when the extra is absent.
		isDataBaseOutDated = getIntent().getBooleanExtra("isDataBaseOutDated", false);
		isSkipAllowed = getIntent().getBooleanExtra("isSkipAllowed", false);
		showAdButton = findViewById(R.id.btn_show_add);
		buyProButton = findViewById(R.id.btn_buy_pro);
		skipUpdateButton = findViewById(R.id.btn_skip_update);
		updateText = findViewById(R.id.reward_update_text);
		updateImage = findViewById(R.id.reward_update_image);
		// If the database is outdated and skipping is allowed, the short text is used; if it is
		// outdated and skipping is not allowed, the full text is used. In both cases the image
		// switches. When it is not outdated, the layout's own text and image stay.
		if (isDataBaseOutDated) {
			if (isSkipAllowed) {
				updateText.setText(R.string.reward_update_activity_main_text_outdated_short);
			} else {
				updateText.setText(R.string.reward_update_activity_main_text_outdated);
			}
			updateImage.setImageResource(R.drawable.database_outdated);
		}
		// Exactly one of the skip and buy buttons is visible: skip when allowed, otherwise buy.
		if (isSkipAllowed) {
			skipUpdateButton.setVisibility(View.VISIBLE);
			buyProButton.setVisibility(View.GONE);
		} else {
			skipUpdateButton.setVisibility(View.GONE);
			buyProButton.setVisibility(View.VISIBLE);
		}
		showAdButton.setOnClickListener(new UpdateClickListener(this, 0));
		buyProButton.setOnClickListener(new ActivityClickListener(this));
		skipUpdateButton.setOnClickListener(new UpdateClickListener(this, 1));
	}

	@Override
	public void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	@Override
	public void onResume() {
		isActive = true;
		super.onResume();
	}

	@Override
	public void onStop() {
		isActive = false;
		if (alertDialog != null) {
			alertDialog.dismiss();
		}
		super.onStop();
	}
}
