/*
 * Implements bounded random ints using whatever Random subclasses return.
 */
package random;

import java.util.Random;

public abstract class RandomSource extends RandomProvider {
    @Override
    public int nextIntBounded(int bound) {
        return getRandom().nextInt(bound);
    }

    public abstract Random getRandom();
}
