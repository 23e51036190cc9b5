package app.data;

import java.io.IOException;

import k7.b0_2;
import k7.d_2;
import k7.e_2;

/**
 * Ignores both outcomes and never reads the response body.
 */
public class EmptyCallback implements e_2 {
    public EmptyCallback(SyncQueueManager aController) {
    }

    @Override
    public void b(d_2 call, IOException e) {
    }

    @Override
    public void a(d_2 call, b0_2 response) {
    }
}
