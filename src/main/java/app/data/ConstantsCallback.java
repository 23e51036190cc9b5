package app.data;

import app.velvitor.DetectorSettingsListener;

import java.io.IOException;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

import l6.i_2;
import l6.r_2;

/**
 * Applies detector constants from the server. The detector is reset instead on a transport error,
 * a non-success status, a missing result, or a missing or mistyped field.
 */
public class ConstantsCallback implements e_2 {
    public final SyncQueueManager.ConstantsListener callback;
    public final i_2 parser;

    public ConstantsCallback(SyncQueueManager aController, SyncQueueManager.ConstantsListener aCallback, i_2 aParser) {
        callback = aCallback;
        parser = aParser;
    }

    @Override
    public void b(d_2 call, IOException e) {
        ((DetectorSettingsListener)callback).detector.reset();
    }

    @Override
    public void a(d_2 call, b0_2 response) {
        // The body is read before the status is checked.
        String json = response.g.T();

        if (response.i()) {
            r_2 parsed = parser.b(json, r_2.class);

            if (parsed.t("result") != null) {
                try {
                    ((DetectorSettingsListener)callback).setActive(
                            parsed.t("result").m().t("allowed").f(),
                            parsed.t("result").m().t("constants").m().t("accelerationThreshold").k(),
                            parsed.t("result").m().t("constants").m().t("speedThreshold").k(),
                            parsed.t("result").m().t("constants").m().t("rotationThreshold").k(),
                            parsed.t("result").m().t("constants").m().t("stabilizationTimeout").k(),
                            parsed.t("result").m().t("constants").m().t("sendEventRate").k()
                    );
                    // Skips the reset below once the constants are applied.
                    return;
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        ((DetectorSettingsListener)callback).detector.reset();
    }
}
