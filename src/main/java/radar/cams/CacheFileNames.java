package radar.cams;

/** Name of a country's camera file, in the files directory and under assets/database/. */
public final class CacheFileNames {

    public static String fileNameFor(String country) {
        return "cams_" + country.toLowerCase() + ".json";
    }
}
