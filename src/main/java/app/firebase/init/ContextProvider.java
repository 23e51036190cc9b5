/*
 * Creates a new DataCollectionState on each get() from the stored context, firebaseApp.c() and the
 * EventPublisher obtained through firebaseApp.d, so every call returns a fresh object.
 */
package app.firebase.init;

import android.content.Context;

import app.datacollection.DataCollectionState;
import app.inject.ValueProvider;
import app.pubsub.EventPublisher;

public final class ContextProvider implements ValueProvider {

    public final com.google.firebase.a_2 firebaseApp;

    public final Context context;

    public ContextProvider(
            com.google.firebase.a_2 firebaseApp,
            Context context) {

        this.firebaseApp = firebaseApp;
        this.context = context;
    }

    @Override
    public Object get() {
        Object unused = com.google.firebase.a_2.i;

        return new DataCollectionState(
                context,
                firebaseApp.c(),
                firebaseApp.d.a(EventPublisher.class));
    }
}
