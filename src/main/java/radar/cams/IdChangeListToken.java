package radar.cams;

import model.CameraZone;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token describing an ArrayList of CameraZone records.
 */
public class IdChangeListToken extends TypeToken<ArrayList<CameraZone>> {

    public IdChangeListToken(CameraDatabase cameraDatabase) {
    }
}
