/*
 * Handles rewarded-ad events for RewardUpdateYandexActivity, whose static isActive flag decides
 * what each event may do. Earning the reward, or a load failure with any error code but 3,
 * finishes the activity with RESULT_OK and a result extra. Code 3 shows an error dialog and
 * re-enables the show-ad button.
 */
package air.StrelkaSD;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

class RewardUpdateYandexAdEventListener implements RewardedAdEventListener {
	public final RewardUpdateYandexActivity activity;
	public RewardUpdateYandexAdEventListener(RewardUpdateYandexActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onAdLoaded() {
		// When the activity is inactive, the loaded ad is dropped and the button is restored for
		// another try.
		if (RewardUpdateYandexActivity.isActive) {
			activity.rewardedAd.show();
		} else {
			activity.rewardedAd = null;
			activity.showAdButton.setText(R.string.btn_show_ad_and_update);
			activity.showAdButton.setEnabled(true);
		}
	}

	@Override
	public void onAdDismissed() {
		// Restores the button text and enables it, so the user can try again.
		activity.showAdButton.setText(R.string.btn_show_ad_and_update);
		activity.showAdButton.setEnabled(true);
	}

	@Override
	public void onRewarded(Reward reward) {
		Intent intent = new Intent();
		boolean isActive = RewardUpdateYandexActivity.isActive;
		intent.putExtra("result", "RESULT_CODE_REWARD_EARNED");
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onAdFailedToLoad(AdRequestError error) {
		if (!RewardUpdateYandexActivity.isActive) {
			// An inactive activity ignores the failure, and the button is left as it was.
			return;
		}
		if (error.getCode() != 3) {
			Intent intent = new Intent();
			intent.putExtra("result", "RESULT_CODE_REWARD_EARNED");
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} else {
			String errorTitle = activity.getString(R.string.database_download_error_title);
			String errorDescription = activity.getString(R.string.database_download_error_message);
			String buttonTitle = activity.getString(R.string.btn_close);
			if (RewardUpdateYandexActivity.isActive) {
				// Any exception from building or showing the dialog is only logged, so the button
				// below is still re-enabled.
				try {
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
					dialogBuilder.setTitle(errorTitle);
					dialogBuilder.setMessage(errorDescription);
					dialogBuilder.setNegativeButton(buttonTitle, null);
					activity.alertDialog = dialogBuilder.show();
				} catch (Exception e) {
					Log.e("GPS_Antiradar", "RewardUpdateActivity: showErrorAlertDialog Exception: " + e.getMessage());
				}
			}
			activity.showAdButton.setText(R.string.btn_show_ad_and_update);
			activity.showAdButton.setEnabled(true);
		}
	}
	@Override
	public void onAdShown() {
		//нет событий
	}

	@Override
	public void onReturnedToApplication() {
		//нет событий
	}

	@Override
	public void onLeftApplication() {
		//нет событий
	}
}
