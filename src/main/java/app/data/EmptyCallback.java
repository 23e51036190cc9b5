/*
 * OkHttp callback for requests whose reply is not used. It keeps no state.
 */
package app.data;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Ignores both outcomes; the response is closed unread.
 */
public class EmptyCallback implements Callback {
    public EmptyCallback(SyncQueueManager aController) {
    }

    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Closing the response hands the connection back to OkHttp; a response left open would
        // hold on to it.
        response.close();
    }
}
