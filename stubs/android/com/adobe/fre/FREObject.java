package com.adobe.fre;

/**
 * Stand-in for Adobe AIR's FREObject (the AIR runtime is not served here): a value passed between
 * the host and an extension function.
 */
public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public boolean getAsBool() {
        return (Boolean) value;
    }

    public String getAsString() {
        return (String) value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
