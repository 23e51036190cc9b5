/*
 * A Robolectric run used as a command to start the app and capture one screen. It writes the given
 * preferences, opens the launcher activity and any activity named by a property, performs the
 * listed clicks, and follows each activity the app starts within its own package. Finally it draws
 * the last activity, plus any dialog still showing, to a PNG and prints the visible texts. The
 * activity field holds the last activity started and is the target of clicks and the screenshot.
 */
package air.StrelkaSD;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.config.AppSettings;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import testsupport.AppTestSupport;

/**
 * The app's start command (README "Start the app"), not part of the suite. Options: -Dprefs=k=v,..
 * (stored app_settings before the start), -Dactivity=Name -Dextras=k=v,.. (opened over the
 * launcher activity), -Dclick=id,.. (view ids by entry name, in the activity or its dialog).
 * Activities the app starts itself are followed. Writes target/<Activity>.png, prints the texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    Application app;
    Activity activity;

    @Test
    public void start() throws Exception {
        AppTestSupport.startBackend();
        app = RuntimeEnvironment.getApplication();
        SharedPreferences.Editor prefs = app.getSharedPreferences("app_settings", 0).edit();
        for (String pair : option("prefs")) {
            String[] kv = pair.split("=", 2);
            // Values are typed by value(): e.g. prefs=sound=true,vol=3,gain=0.5,name=x store a
            // boolean, int, float and string; each pair needs an '=', and split with limit 2 keeps
            // any later '=' in the value.
            Object value = value(kv[1]);
            if (value instanceof Boolean) prefs.putBoolean(kv[0], (Boolean) value);
            else if (value instanceof Integer) prefs.putInt(kv[0], (Integer) value);
            else if (value instanceof Float) prefs.putFloat(kv[0], (Float) value);
            else prefs.putString(kv[0], kv[1]);
        }
        prefs.commit();
        // Called after commit so the load sees the values just written.
        AppSettings.INSTANCE.load();
        launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        if (System.getProperty("activity") != null) {
            // The name is relative to the package, e.g. -Dactivity=AboutProActivity.
            Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + System.getProperty("activity"));
            for (String pair : option("extras")) {
                String[] kv = pair.split("=", 2);
                Object value = value(kv[1]);
                if (value instanceof Boolean) intent.putExtra(kv[0], (Boolean) value);
                else if (value instanceof Integer) intent.putExtra(kv[0], (Integer) value);
                else if (value instanceof Float) intent.putExtra(kv[0], (Float) value);
                else intent.putExtra(kv[0], kv[1]);
            }
            launch(intent);
        }
        for (String name : option("click")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The activity's views are searched first; the dialog is tried only when nothing
            // matches there and it is still showing.
            View view = find(activity.getWindow().getDecorView(), name);
            if (view == null && dialog != null && dialog.isShowing()) view = find(dialog.getWindow().getDecorView(), name);
            System.out.println("click " + name + (view == null ? ": no such view" : ""));
            if (view != null) view.performClick();
            settle();
            // A null intent, or one aimed outside the package, makes launch do nothing.
            launch(shadowOf(app).getNextStartedActivity());
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        print(decor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View dialogDecor = dialog.getWindow().getDecorView();
            // Dims the screen with half-opaque black (alpha 128 of 255), then centers the dialog's
            // window on it.
            canvas.drawARGB(128, 0, 0, 0);
            canvas.translate((decor.getWidth() - dialogDecor.getWidth()) / 2f, (decor.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            System.out.println("-- dialog --");
            print(dialogDecor);
        }
        String png = "target/" + activity.getClass().getSimpleName() + ".png";
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png);
    }

    /** Starts the intent's activity as Android would, then follows the activities it starts. */
    void launch(Intent intent) throws Exception {
        // Only intents aimed at a component of this package are built; a browser or settings
        // intent ends the chain.
        while (intent != null && intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
            System.out.println("start " + intent.getComponent().getShortClassName());
            activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            settle();
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets background work (database load, downloads, requests) finish for about 2 s. */
    static void settle() throws InterruptedException {
        // 40 rounds of 50 ms: the main looper's clock advances 50 ms and the real thread sleeps 50
        // ms, so other threads can post their results.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    View find(View root, String name) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        // Falls back to the platform's ids, such as button1 on alert dialogs, when the app has no
        // id by that name.
        return root.findViewById(id != 0 ? id : app.getResources().getIdentifier(name, "id", "android"));
    }

    static void print(View view) {
        // Prints only shown views with some area on screen and non-empty text, one line each.
        if (view.isShown() && view.getGlobalVisibleRect(new Rect()) && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText().toString().replace('\n', ' '));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            print(((ViewGroup) view).getChildAt(i));
        }
    }

    static String[] option(String name) {
        String value = System.getProperty(name, "");
        // An unset or empty property gives no entries instead of one empty string.
        return value.isEmpty() ? new String[0] : value.split(",");
    }

    static Object value(String text) {
        if (text.equals("true") || text.equals("false")) return Boolean.valueOf(text);
        if (text.matches("-?\\d+")) return Integer.valueOf(text);
        // Needs digits after the point: 0.5 and .5 are floats, while 1. stays a string.
        if (text.matches("-?\\d*\\.\\d+")) return Float.valueOf(text);
        return text;
    }
}
