package ru.welrolor.toastextension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The toast extension's context: the functions the AIR side calls by name.
 */
public class ToastExtensionContext extends FREContext {
	@Override
	public Map<String, FREFunction> getFunctions() {
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("ShowToast", new ShowToastFuntion());
		return functions;
	}

	@Override
	public void dispose() { }
}
