/*
 * Prepares the parts of an HTTP request: whether the method carries a body, and a header map. The
 * map holds a signature computed from the body, the device id and a salt that depends on the
 * server.
 */
package app.data;

import app.camera.icons.DeviceFingerprint;

import java.util.HashMap;
import java.util.Map;

public class RequestUtils {
    /**
     * The comparison is case-sensitive, so "get" counts as having a body, and a null method
     * throws.
     */
    public static boolean hasBody(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    public static Map<String, String> buildHeaders(String body, String uuid, String userToken, boolean useBetaServer) {
        Map<String, String> headers = new HashMap<>();
        headers.put("content-type", "application/json; charset=utf-8");
        headers.put("User-Agent", "GPS Antiradar/PRO/32.4");
        headers.put("x-uuid", uuid);
        headers.put("x-salt-id", useBetaServer ? "1" : "3");
        // The salt chosen here must match the x-salt-id value set above. A null body is
        // concatenated as the text "null".
        headers.put("x-cv-token", DeviceFingerprint.crc32Hex(body + uuid + (useBetaServer ? "YOUR_TEST_SALT" : "YOUR_SALT")));
        headers.put("x-auth-fp", DeviceFingerprint.deviceFingerprint());
        // The auth header is left out when the token is null or empty.
        if (userToken == null || userToken.isEmpty()) {}else{headers.put("x-auth-token", userToken);}
        return headers;
    }
}
