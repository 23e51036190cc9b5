package air.StrelkaSD;

import android.app.Activity;
import android.os.RemoteException;
import android.view.View;

import com.google.android.gms.internal.ads.l0_2;

import u3.kd0;
import u3.kl;
import u3.ro;
import u3.tn;
import u3.u30;
import u3.uw;
import u3.vo;
import u3.zv0;

/**
 * Handles the two buttons of the rewarded-update screen. Mode 0 loads a rewarded ad, and any other
 * mode closes the activity.
 */
public final class UpdateClickListener implements View.OnClickListener {
    public final int mode;
    public final RewardUpdateActivity activity;

    public UpdateClickListener(RewardUpdateActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode){
            case 0:
                RewardUpdateActivity rewardUpdateActivity = activity;
                // The button is disabled before loading so repeated taps cannot start a second
                // load while this one is running.
                rewardUpdateActivity.showAdButton.setText(R.string.btn_preparing_for_update);
                rewardUpdateActivity.showAdButton.setEnabled(false);
                RewardedAdLoader adLoadCallback = new RewardedAdLoader(rewardUpdateActivity);
                l0_2 mobileAdsManager = l0_2.a();
                // All three branches run under the lock on b, so two clicks cannot both reach the
                // setup branch.
                synchronized (mobileAdsManager.b) {
                    // The loader is either queued, called at once with the result of c(), or
                    // queued before the setup below runs.
                    if (mobileAdsManager.d) {
                        l0_2.a().a.add(adLoadCallback);
                    } else if (mobileAdsManager.e) {
                        adLoadCallback.a(mobileAdsManager.c());
                    } else {
                        // d is set before setup starts, so clicks that arrive during setup take
                        // the first branch and are only queued.
                        mobileAdsManager.d = true;
                        l0_2.a().a.add(adLoadCallback);
                        try {
                            if (kd0.c == null) {
                                kd0.c = new kd0();
                            }
                            kd0.c.u(rewardUpdateActivity, null);
                            mobileAdsManager.d(rewardUpdateActivity);
                            mobileAdsManager.c.v0(new tn(mobileAdsManager));
                            mobileAdsManager.c.V0(new uw());
                            mobileAdsManager.c.s();
                            mobileAdsManager.c.p0(null, new s3.d_2<>(null));
                            vo.a(rewardUpdateActivity);
                            ro<Boolean> initFlag = vo.i3;
                            // Only when this condition holds is the queued loader passed to a task
                            // posted through u30.b.
                            if (!kl.d.c.a(initFlag).booleanValue() && !mobileAdsManager.b().endsWith("0")) {
                                f.f_2.g("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                                mobileAdsManager.g = new zv0(mobileAdsManager);
                                u30.b.post(new x2.f_2(mobileAdsManager, adLoadCallback));
                            }
                        } catch (RemoteException e) {

                        }
                    }
                }
                break;
            // Every mode other than 0 just finishes the activity.
            default:
                Activity self = activity;
                self.finish();
                break;
        }
    }
}
