/*
 * Applies detector settings fetched from the API. A reply with result.allowed and five integer
 * constants is passed to DetectorSettingsListener.setActive, and every other outcome stops the
 * detector. The listener given at construction must be a DetectorSettingsListener, because each
 * path casts it to that type.
 */
package app.data;

import app.velvitor.DetectorSettingsListener;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ConstantsCallback implements Callback {
    public final SyncQueueManager.ConstantsListener callback;
    public final Gson parser;

    /**
     * Keeps only the listener and the Gson parser; the manager argument is not stored.
     */
    public ConstantsCallback(SyncQueueManager aController, SyncQueueManager.ConstantsListener aCallback, Gson aParser) {
        callback = aCallback;
        parser = aParser;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        ((DetectorSettingsListener)callback).detector.stop();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body is read before the status check, so it is consumed on both the success and the
        // failure paths.
        String json = response.body().string();

        if (response.isSuccessful()) {
            JsonObject parsed = parser.fromJson(json, JsonObject.class);

            if (parsed.get("result") != null) {
                // A missing or wrongly typed field, or an exception from setActive itself, is
                // caught here. The code then falls through to stopping the detector.
                try {
                    ((DetectorSettingsListener)callback).setActive(
                            parsed.get("result").getAsJsonObject().get("allowed").getAsBoolean(),
                            parsed.get("result").getAsJsonObject().get("constants").getAsJsonObject().get("accelerationThreshold").getAsInt(),
                            parsed.get("result").getAsJsonObject().get("constants").getAsJsonObject().get("speedThreshold").getAsInt(),
                            parsed.get("result").getAsJsonObject().get("constants").getAsJsonObject().get("rotationThreshold").getAsInt(),
                            parsed.get("result").getAsJsonObject().get("constants").getAsJsonObject().get("stabilizationTimeout").getAsInt(),
                            parsed.get("result").getAsJsonObject().get("constants").getAsJsonObject().get("sendEventRate").getAsInt()
                    );
                    // This return is what skips the stop call at the end. Only a fully parsed
                    // reply keeps the detector running.
                    return;
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }

        ((DetectorSettingsListener)callback).detector.stop();
    }
}
