/*
 * Holds one shared constant, DEFAULT_VALUE, set to 0.
 */
package air.StrelkaSD;

public final class Defaults {

    public static final int DEFAULT_VALUE = 0;

}
