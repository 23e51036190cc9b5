/*
 * Holds one shared supplier of a TimestampConfig built over TimestampConfigImpl; get() returns the
 * value untyped, so callers must cast it.
 */
package app.measurement;

public final class TimestampHolder implements ValueSupplier {

    public static TimestampHolder INSTANCE = new TimestampHolder();

    public final ValueSupplier<TimestampConfig> supplier =
            SupplierUtils.wrap(new InstanceSupplier<>(new TimestampConfigImpl()));

    @Override
    public final Object get() {
        return supplier.get();
    }
}
