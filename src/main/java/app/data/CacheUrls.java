/*
 * Builds the backend addresses for the per-country cache files and the API. Each builder starts
 * from serverUrl, so setting server redirects every URL at once. A country code picks an
 * upper-case folder name, and the file name is appended through UrlJoiner.
 */
package app.data;

import java.lang.reflect.Method;

public class CacheUrls {

    public static boolean enabled = false;

    public static Method method;

    // The server address; null keeps the built-in host, whose "dev." twin useBetaServer picks.
    public static String server = null;

    public static String serverUrl(boolean dev, String host) {
        return server != null ? server : (dev ? "https://dev." : "https://") + host;
    }

    public static String mainUrl(String country, Boolean dev){
        String host = serverUrl(dev, "backend.example") + "/export/cache/";
        String pref;
        switch(country){
            case "az":pref = "AZ"; break;
            case "ru":pref = "RU"; break;
            case "ge":pref = "GE"; break;
            case "kz":pref = "KZ"; break;
            case "by":pref ="BY";break;
            case "uz":pref = "UZ"; break;
            case "am":pref = "AM"; break;
            case "ua":pref = "UA"; break;
            // Any code not listed here, including upper-case codes such as "KZ", falls back to the
            // RU folder.
            default:pref = "RU";break;
        }
        return UrlJoiner.join(host, pref, "/", "main.json");
    }

    public static String ambushesUrl(String country, boolean dev){
        String host = serverUrl(dev, "backend.example") + "/export/cache/";
        String pref;
        switch(country){
            case "ru":pref = "RU"; break;
            case "ge":pref = "GE"; break;
            case "kz":pref ="KZ";break;
            case "by":pref = "BY"; break;
            case "uz":pref = "UZ"; break;
            case "am":pref = "AM"; break;
            case "az":pref = "AZ"; break;
            case "ua":pref = "UA"; break;
            default:pref = "RU";break;
        }
        // Uses the same country mapping as mainUrl, but a different file name.
        return UrlJoiner.join(host,pref,"/","ambushes.json");
    }

    public static String heatmapUrl(String country, boolean dev){
        String host = serverUrl(dev, "backend.example") + "/export/cache/";
        String pref;
        switch(country){
            case "ru":pref = "RU"; break;
            case "ge":pref = "GE"; break;
            case "kz":pref ="KZ";break;
            case "by":pref = "BY"; break;
            case "uz":pref = "UZ"; break;
            case "am":pref = "AM"; break;
            case "az":pref = "AZ"; break;
            case "ua":pref = "UA"; break;
            default:pref = "RU";break;
        }
        return UrlJoiner.join(host,pref,"/","heatmap.json");
    }

    /**
     * A null dev throws NullPointerException when it is unboxed for serverUrl.
     */
    public static String apiUrl(Boolean dev){
        return serverUrl(dev, "backend.example") + "/api";
    }

}
