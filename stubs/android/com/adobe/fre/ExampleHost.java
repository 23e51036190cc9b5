package com.adobe.fre;

import android.app.Activity;

import ru.welrolor.toastextension.ToastExtension;
import ru.welrolor.watchdogextension.WatchdogExtension;

/**
 * Example of the AIR host's part (the AIR runtime is not served here): in the given activity it
 * creates each extension's context and calls its functions by name with FREObject arguments,
 * printing each answer. Run it in a started activity, e.g. through Robolectric.
 */
public final class ExampleHost {

    public static FREContext createContext(FREExtension extension, Activity activity) {
        extension.initialize();
        FREContext context = extension.createContext("");
        context.setActivity(activity);
        return context;
    }

    public static FREObject call(FREContext context, String name, FREObject... args) {
        FREObject answer = context.getFunctions().get(name).call(context, args);
        System.out.println(name + " -> " + answer);
        return answer;
    }

    public static void run(Activity activity) {
        FREContext toast = createContext(new ToastExtension(), activity);
        call(toast, "ShowToast", FREObject.newObject("Hello from the AIR host"), FREObject.newObject("#303030"), FREObject.newObject("#FFFFFF"));
        FREContext watchdog = createContext(new WatchdogExtension(), activity);
        call(watchdog, "CheckLocationMode");
        call(watchdog, "CheckUsageStats");
        call(watchdog, "StartWatchdog");
        call(watchdog, "UpdateTimeStamp");
        call(watchdog, "UpdateNotificationIcon", FREObject.newObject(false));
        call(watchdog, "StopWatchdog");
    }
}
