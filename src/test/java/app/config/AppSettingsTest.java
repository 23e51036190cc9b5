/*
 * A Robolectric test checks that the user token and rating are read back only while they match the
 * hashes the setters store beside them.
 */
package app.config;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    @Test
    public void tokenAndRatingReadBackOnlyWithTheirHash() {
        AppSettings settings = AppSettings.INSTANCE;
        // Marking the singleton unloaded makes getInstance read it again from this test's storage.
        settings.loaded = false;
        settings = AppSettings.getInstance();
        settings.setUserToken("token-1");
        settings.setUserRating(42);
        assertEquals("token-1", settings.getUserToken());
        assertEquals(42, settings.getUserRating());

        // Values written around the setters keep the old hashes and are refused after a reload.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_settings", Context.MODE_PRIVATE)
                .edit().putString("userToken", "forged").putInt("userRating", 99).commit();
        // After the reload, values whose hash doesn't match are replaced by an empty token and a
        // zero rating.
        settings.load();
        assertEquals("", settings.getUserToken());
        assertEquals(0, settings.getUserRating());
    }
}
