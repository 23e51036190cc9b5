package radar.cams;

import model.CameraZone;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token describing an ArrayList of CameraZone id changes.
 */
public class IdChangeTypeToken extends TypeToken<ArrayList<CameraZone>> {

    public IdChangeTypeToken(CameraDatabase cameraDatabase) {
    }
}
