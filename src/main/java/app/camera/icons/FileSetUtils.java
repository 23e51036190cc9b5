package app.camera.icons;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import app.collections.EmptySets;

/** Kotlin stdlib's setOf, once merged into FileUtils; no app code calls it (left out of the build). */
public class FileSetUtils {
    /**
     * No elements gives the shared empty set and one gives an immutable singleton. More elements
     * go into a LinkedHashSet that keeps first-occurrence order and drops duplicates, so only that
     * case is mutable.
     */
    public static final <T> Set<T> setOf(T... elements) {
        Set set;
        if (elements.length > 0 && elements.length != 0) {
            if (elements.length != 1) {
                set = new LinkedHashSet<>(AdSdkUtils.expandCapacity(elements.length));
                for (T element : elements) {
                    set.add(element);
                }
            } else {
                set = Collections.singleton(elements[0]);
            }
        } else {
            set = EmptySets.EMPTY_SET;
        }
        return set;
    }
}
