package app.camera.icons;

/** StringBuilder helper utilities */
public final class StringBuilderUtils {

    /** Appends both strings to the builder and returns its content */
    public static String concat(StringBuilder builder, String prefix, String str) {
        // Returns the whole builder content, including text appended earlier.
        builder.append(prefix);
        builder.append(str);
        return builder.toString();
    }
}
