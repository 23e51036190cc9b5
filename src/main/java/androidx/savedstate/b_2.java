/*
 * Connects the a_2 object in field b to the owner in field a in two steps. a(Bundle) must run
 * while the owner's lifecycle state is still INITIALIZED. It adds a Recreator observer and
 * restores the a_2 once, from the bundle stored under the shared key. b(Bundle) writes under that
 * same key, so what b saves is what a reads on the next creation.
 */
package androidx.savedstate;

import android.os.Bundle;

import androidx.lifecycle.d_2;
import androidx.lifecycle.h_2;

import java.util.Map;

public final class b_2 {
    public final c_2 a;
    public final a_2 b;

    public void a(Bundle state) {
        d_2 lifecycle = a.a();
        if (((h_2) lifecycle).b != d_2.c_2.INITIALIZED) {
            throw new IllegalStateException("Restarter must be created only during owner's initialization stage");
        }
        lifecycle.a(new Recreator(a));
        a_2 registry2 = b;
        // The c flag permits one restore per a_2 object; once it is set, a later call reaches the
        // throw below.
        if (!registry2.c) {
            if (state != null) {
                registry2.b = state.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            }
            lifecycle.a(new SavedStateRegistry$1(registry2));
            registry2.c = true;
            return;
        }
        throw new IllegalStateException("SavedStateRegistry was already restored.");
    }

    public void b(Bundle outBundle) {
        a_2 registry2 = b;
        Bundle components = new Bundle();
        Bundle bundle = registry2.b;
        if (bundle != null) {
            components.putAll(bundle);
        }
        y.b_2.d_2 iterator = registry2.a_5.g();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // Entries are put after putAll, so a live entry replaces a restored bundle with the
            // same key. Restored keys with no live entry are carried over unchanged.
            components.putBundle((String) entry.getKey(), ((a_2.b_2) entry.getValue()).a());
        }
        outBundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", components);
    }

    public b_2(c_2 owner) {
        this.a = owner;
        this.b = new a_2();
    }
}
