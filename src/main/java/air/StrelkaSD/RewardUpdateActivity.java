package air.StrelkaSD;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;

public class RewardUpdateActivity extends q.h_2 {

	public e3.a_2 rewardAd;
	public Button showAdButton;
	public Button buyProButton;
	public Button skipUpdateButton;
	public d_2 alertDialog;
	public TextView updateText;
	public ImageView updateImage;
	public static boolean isDataBaseOutDated = false;
	public static boolean isSkipAllowed = false;
	public static boolean isActive = true;

	public static void showErrorAlertDialog(RewardUpdateActivity obj, String title, String message, String buttonTitle) {
		if (!RewardUpdateActivity.isActive) {
			return;
		}
		try {
			d_2.a_2 dialogBuilder = new d_2.a_2(obj);
			AlertController.b_2 dialogParams = dialogBuilder.a;
			dialogParams.d = title;
			dialogParams.f = message;
			dialogParams.i = buttonTitle;
			dialogParams.j = null;
			obj.alertDialog = dialogBuilder.j();
		} catch (Exception e) {
			Log.e("GPS_Antiradar", "RewardUpdateActivity: showErrorAlertDialog Exception: " + e.getMessage());
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reward_update);
		q.a_2 actionBar = E();
		((q.w_2) actionBar).e.setTitle(getResources().getString(R.string.reward_update_activity_title));
		if (Build.VERSION.SDK_INT >= 23) {
			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			getWindow().setStatusBarColor(j0.a_2.b(this, R.color.colorLightGray));
		} else {
			getWindow().setStatusBarColor(j0.a_2.b(this, R.color.colorPrimaryDark));
		}
		getWindow().setNavigationBarColor(j0.a_2.b(this, R.color.colorPrimaryDark));
		isActive = true;
		isDataBaseOutDated = getIntent().getBooleanExtra("isDataBaseOutDated", false);
		isSkipAllowed = getIntent().getBooleanExtra("isSkipAllowed", false);
		showAdButton = findViewById(R.id.btn_show_add);
		buyProButton = findViewById(R.id.btn_buy_pro);
		skipUpdateButton = findViewById(R.id.btn_skip_update);
		updateText = findViewById(R.id.reward_update_text);
		updateImage = findViewById(R.id.reward_update_image);
		if (isDataBaseOutDated) {
			if (isSkipAllowed) {
				updateText.setText(R.string.reward_update_activity_main_text_outdated_short);
			} else {
				updateText.setText(R.string.reward_update_activity_main_text_outdated);
			}
			updateImage.setImageResource(R.drawable.database_outdated);
		}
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
