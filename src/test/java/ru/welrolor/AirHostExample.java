package ru.welrolor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import ru.welrolor.toastextension.ToastExtension;
import ru.welrolor.watchdogextension.WatchdogExtension;

/**
 * The AIR host's part, and no more (the AIR runtime is not served here; Robolectric plays Android):
 * in the host's activity it creates each extension's context and calls its functions by name with
 * FREObject arguments, printing each answer and what Android was asked to do.
 * Run: mvn -q test -Dtest=AirHostExample (not a test: surefire's default includes skip it).
 */
@RunWith(RobolectricTestRunner.class)
public class AirHostExample {

    private static FREContext createContext(FREExtension extension, Activity activity) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        return context;
    }

    private static void call(FREContext context, String name, FREObject... args) {
        System.out.println(name + " -> " + context.getFunctions().get(name).call(context, args));
        ShadowApplication android = shadowOf(context.getActivity().getApplication());
        for (Intent i; (i = android.getNextStartedService()) != null; ) System.out.println("  started " + i.getComponent().getShortClassName() + " " + i.getExtras());
        for (Intent i; (i = android.getNextStoppedService()) != null; ) System.out.println("  stopped " + i.getComponent().getShortClassName());
        for (Intent i; (i = shadowOf(context.getActivity()).getNextStartedActivity()) != null; ) System.out.println("  opened " + i);
    }

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FREContext toast = createContext(new ToastExtension(), activity);
        call(toast, "ShowToast", FREObject.newObject("Hello from the AIR host"), FREObject.newObject("#303030"), FREObject.newObject("#FFFFFF"));
        System.out.println("  toasts shown: " + ShadowToast.shownToastCount());
        FREContext watchdog = createContext(new WatchdogExtension(), activity);
        call(watchdog, "CheckLocationMode");
        call(watchdog, "CheckUsageStats");
        call(watchdog, "StartWatchdog");
        call(watchdog, "UpdateTimeStamp");
        call(watchdog, "UpdateNotificationIcon", FREObject.newObject(true));
        call(watchdog, "OpenLocationSettings");
        call(watchdog, "StopWatchdog");
    }
}
