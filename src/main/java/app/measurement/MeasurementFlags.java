/*
 * Creates three boolean flags, each defaulting to true, in the measurement package namespace, and
 * keeps only the check-on-reset flag in a field. Sessions always report enabled, and the reset
 * check reads the stored flag each time.
 */
package app.measurement;

public final class MeasurementFlags implements SessionsFlags {

    public static final ConfigFlag<Boolean> sessionsCheckOnReset;

    static {
        FlagFactory factory = new FlagFactory(FlagSource.forPackage("com.google.android.gms.measurement"));

        sessionsCheckOnReset = factory.createFlag("measurement.client.sessions.check_on_reset_and_enable2", true);
        factory.createFlag("measurement.client.sessions.check_on_startup", true);
        factory.createFlag("measurement.client.sessions.start_session_before_view_screen", true);
    }

    @Override
    public final boolean isSessionsEnabled() {
        return true;
    }

    @Override
    public final boolean isSessionsCheckOnReset() {
        return sessionsCheckOnReset.get();
    }
}
