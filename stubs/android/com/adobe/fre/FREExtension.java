package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREExtension (the AIR runtime is not served here): the entry class of a
 * native extension, which creates its contexts.
 */
public interface FREExtension {

    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
