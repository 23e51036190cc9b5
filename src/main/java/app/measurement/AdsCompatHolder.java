/*
 * Holds one shared supplier of an AdsCompatFlag built over AdsCompatFlagImpl and exposes its
 * isEnabled through a static call. get() returns the value untyped, so callers must cast it.
 */
package app.measurement;

public final class AdsCompatHolder implements ValueSupplier {

    public static AdsCompatHolder INSTANCE = new AdsCompatHolder();

    public final ValueSupplier<AdsCompatFlag> supplier =
            SupplierUtils.wrap(new InstanceSupplier<>(new AdsCompatFlagImpl()));

    /**
     * Reads the flag from the shared instance.
     */
    public static boolean isEnabled() {
        return ((AdsCompatFlag) INSTANCE.get()).isEnabled();
    }

    @Override
    public final Object get() {
        return supplier.get();
    }
}
