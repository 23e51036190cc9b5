/*
 * Puts each pair's first as key and second as value into the given map and returns that same map;
 * a later pair with an equal key replaces the earlier value.
 */
package app.collections;

import java.util.Map;

import app.camera.icons.AdSdkUtils;
import app.tuples.ValuePair;

public class MapsKt extends AdSdkUtils {

    public static final <K, V, M extends Map<? super K, ? super V>> M toMapTo(Iterable<? extends ValuePair<? extends K, ? extends V>> receiver, M destination) {
        for (ValuePair<? extends K, ? extends V> it : receiver) {
            destination.put(it.first, it.second);
        }
        return destination;
    }
}
