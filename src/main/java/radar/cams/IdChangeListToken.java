package radar.cams;

import model.IdChange;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token describing an ArrayList of IdChange records.
 */
public class IdChangeListToken extends TypeToken<ArrayList<IdChange>> {

    public IdChangeListToken(CameraDatabase cameraDatabase) {
    }
}
