/*
 * Returns a new builder holding s1 followed by s2, ready for further appending.
 */
package air.StrelkaSD;

public final class StringConcatUtil {
    public static StringBuilder concatStrings(String s1, String s2) {
        StringBuilder sb = new StringBuilder();
        sb.append(s1);
        sb.append(s2);
        return sb;
    }
}
