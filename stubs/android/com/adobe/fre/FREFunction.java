package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREFunction (the AIR runtime is not served here): one function of an
 * extension context, called by name.
 */
public interface FREFunction {

    FREObject call(FREContext context, FREObject[] args);
}
