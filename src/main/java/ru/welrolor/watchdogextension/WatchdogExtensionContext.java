/*
 * Maps the names the AIR runtime calls to the watchdog's native function objects; the runtime
 * looks functions up through getFunctions, so a name missing here cannot be called from the AIR
 * side.
 */
package ru.welrolor.watchdogextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The watchdog extension's context: the functions the AIR side calls by name.
 */
public class WatchdogExtensionContext extends FREContext {
	@Override
	public Map<String, FREFunction> getFunctions() {
		// A fresh map and fresh function objects are built on each call; the keys must match the
		// names used on the AIR side exactly.
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("CheckLocationMode", new CheckLocationModeFunction());
		functions.put("CheckUsageStats", new CheckUsageStatsFunction());
		functions.put("OpenAppByID", new OpenAppByIDFunction());
		functions.put("OpenAppSettings", new OpenAppSettingsFunction());
		functions.put("OpenHomeScreen", new OpenHomeScreenFunction());
		functions.put("OpenLocationSettings", new OpenLocationSettingsFunction());
		functions.put("OpenUsageStatsSettings", new OpenUsageStatsSettingsFunction());
		functions.put("StartWatchdog", new StartWatchdogFunction());
		functions.put("StopWatchdog", new StopWatchdogFunction());
		functions.put("UpdateNotificationIcon", new UpdateNotificationIconFunction());
		functions.put("UpdateTimeStamp", new UpdateTimeStampFunction());
		return functions;
	}

	@Override
	public void dispose() { }
}
