/*
 * Supplies bounded random ints through the abstract nextIntBounded. The static initializer fails
 * class setup unless PlatformSupport.INSTANCE is non-null, then installs a ThreadLocalRandomSource
 * as instance; DEFAULT forwards every call to that instance's Random.
 */
package random;

import markers.ConstructorMarker;

import platform.PlatformSupport;

import java.util.Objects;

public abstract class RandomProvider {
    public static final DefaultRandomSource DEFAULT = new DefaultRandomSource(null);
    public static final RandomProvider instance;

    static {
        Objects.requireNonNull(PlatformSupport.INSTANCE);
        instance = new ThreadLocalRandomSource();
    }

    public static final class DefaultRandomSource extends RandomProvider {
        public DefaultRandomSource(ConstructorMarker marker) {
        }

        @Override
        public int nextIntBounded(int bound) {
            return ((RandomSource) instance).getRandom().nextInt(bound);
        }
    }

    public abstract int nextIntBounded(int bound);
}
