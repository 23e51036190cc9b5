/*
 * OkHttp callback that discards both outcomes and keeps neither constructor argument.
 */
package app.data;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class IgnoredResponseCallback implements Callback {
    public IgnoredResponseCallback(SyncQueueManager aController, String aTag) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory and closes it, which frees the connection. The
        // text itself is thrown away.
        response.body().string();
    }
}
