package air.StrelkaSD;

import android.os.RemoteException;

import u3.p10;
import u3.qn;
import u3.rn;
import u3.tk;
import u3.y10;

public final class RewardedAdLoader implements u2.c_2 {
    public final RewardUpdateActivity activity;

    public RewardedAdLoader(RewardUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(u2.b_2 initializationStatus) {
        RewardUpdateActivity rewardUpdateActivity = activity;
        qn adRequestBuilder = new qn();
        adRequestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        rn adRequest = new rn(adRequestBuilder);
        String adUnitId = rewardUpdateActivity.getString(R.string.admob_rewarded_ad_code);
        RewardUpdateAdListener adLoadCallback = new RewardUpdateAdListener(rewardUpdateActivity);
        // These checks fail fast on null arguments before the loader is built.
        com.google.android.gms.common.internal.d_2.i(rewardUpdateActivity, "Context cannot be null.");
        com.google.android.gms.common.internal.d_2.i(adUnitId, "AdUnitId cannot be null.");
        com.google.android.gms.common.internal.d_2.i(adLoadCallback, "LoadCallback cannot be null.");
        com.google.android.gms.internal.ads.p1_2 loader = new com.google.android.gms.internal.ads.p1_2(rewardUpdateActivity, adUnitId);
        try {
            p10 remoteLoader = loader.a;
            // When this is null, nothing is requested and adLoadCallback is never called.
            if (remoteLoader != null) {
                remoteLoader.Y2(tk.a.a(loader.b, adRequest), new y10(adLoadCallback, loader));
            }
        } catch (RemoteException e) {
            f.f_2.j("#007 Could not call remote method.", e);
        }
    }
}
