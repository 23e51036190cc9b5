/*
 * Appends four strings to the caller's builder in order and returns nothing, so the caller keeps
 * using sb.
 */
package air.StrelkaSD;

public final class BuilderAppendUtil {
    public static void appendStrings(StringBuilder sb, String s1, String s2, String s3, String s4) {
        sb.append(s1);
        sb.append(s2);
        sb.append(s3);
        sb.append(s4);
    }
}
