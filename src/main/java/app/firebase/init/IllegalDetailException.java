/*
 * A checked exception whose message constructor stores the message and then passes it to d_2.f
 * with the text "Detail message must not be empty".
 */
package app.firebase.init;

import androidx.annotation.RecentlyNonNull;

public class IllegalDetailException extends Exception {
    @Deprecated
    public IllegalDetailException() {
    }

    public IllegalDetailException(@RecentlyNonNull String str) {
        super(str);
        com.google.android.gms.common.internal.d_2.f(str, "Detail message must not be empty");
    }
}
