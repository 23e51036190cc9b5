/*
 * Queued on a MeasurementSdk; when run, it calls logHealthData on the owner's service with the
 * fixed first argument 5 and sessionName. The payload is wrapped as the first value and null is
 * wrapped for the other two.
 */
package app.measurement;

import app.dynamic.ValueWrapper;

public final class LogHealthDataTask extends MeasurementSdk.Task {

    public final MeasurementSdk owner;
    public final String sessionName;
    public final Object payload;

    public LogHealthDataTask(MeasurementSdk owner, String sessionName, Object payload) {
        // Task is an inner class of MeasurementSdk, so its constructor needs this qualified
        // owner.super call; false goes to the Task constructor unchanged.
        owner.super(false);
        this.owner = owner;
        this.sessionName = sessionName;
        this.payload = payload;
    }

    @Override
    public final void run() {
        owner.service.logHealthData(5,
                sessionName,
                new ValueWrapper<>(payload),
                new ValueWrapper<>(null),
                new ValueWrapper<>(null));
    }
}
