/*
 * Appends an int and then a string to sb and returns the builder's full text.
 */
package air.StrelkaSD;

public final class StringAppendUtil {
    public static String appendIntAndString(StringBuilder sb, int n, String s) {
        sb.append(n);
        sb.append(s);
        return sb.toString();
    }
}
