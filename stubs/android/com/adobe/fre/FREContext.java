package com.adobe.fre;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Adobe AIR's FREContext (the AIR runtime is not served here): an extension context
 * with its functions by name, the activity the host runs in, the host's resources, and the status
 * events sent back to the host.
 */
public abstract class FREContext {
    /** The status events dispatched to the host, each "code level". */
    public final List<String> statusEvents = new ArrayList<>();
    private Activity activity;

    public abstract Map<String, FREFunction> getFunctions();

    public abstract void dispose();

    /** Host side: the activity the extension runs in. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /** The id of a host resource named "type.name", e.g. "drawable.icon"; 0 when there is none. */
    public int getResourceId(String name) {
        String[] parts = name.split("\\.", 2);
        return activity.getResources().getIdentifier(parts[1], parts[0], activity.getPackageName());
    }

    public void dispatchStatusEventAsync(String code, String level) {
        Log.i("FREContext", "status event " + code + " " + level);
        statusEvents.add(code + " " + level);
    }
}
