package ru.welrolor.watchdogextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The watchdog extension. Its one context is kept so that WatchdogReceiver can send the AIR side the
 * notification actions.
 */
public class WatchdogExtension implements FREExtension {

	public static FREContext context;

	@Override
	public FREContext createContext(String contextType) {
		context = new WatchdogExtensionContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() { }
}
