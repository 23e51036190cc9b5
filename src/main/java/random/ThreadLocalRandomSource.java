/*
 * Fetches the Random kept in its Storage field, checks it with NullChecks.requireValue under the
 * label implStorage.get(), then returns it.
 */
package random;

import java.util.Random;

import checks.NullChecks;

public final class ThreadLocalRandomSource extends RandomSource {
    public final Storage storage = new Storage();

    @Override
    public Random getRandom() {
        Random current = (Random) storage.get();
        NullChecks.requireValue(current, "implStorage.get()");
        return current;
    }
}
