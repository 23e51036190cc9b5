package app.data;

import java.io.IOException;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

/**
 * Reads the response body and discards it; failures and the constructor arguments are ignored.
 */
public class IgnoredResponseCallback implements e_2 {
    public IgnoredResponseCallback(SyncQueueManager aController, String aTag) {
    }

    @Override
    public void b(d_2 call, IOException e) {
    }

    @Override
    public void a(d_2 call, b0_2 response) {
        response.g.T();
    }
}
