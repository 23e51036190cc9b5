package ru.welrolor.toastextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Every context type (contextType) gets the same kind of toast context.
 */
public class ToastExtension implements FREExtension {
	@Override
	public FREContext createContext(String contextType) {
		return new ToastExtensionContext();
	}

	@Override
	public void dispose() { }

	@Override
	public void initialize() { }
}
