/*
 * Joins URL pieces by plain concatenation.
 */
package app.data;

public final class UrlJoiner {

    /**
     * No slashes are added or trimmed, so base must already end with one.
     */
    public static String join(String base, String country, String separator, String file) {
        return base + country + separator + file;
    }
}
