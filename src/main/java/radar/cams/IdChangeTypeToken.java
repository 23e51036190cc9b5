package radar.cams;

import model.IdChange;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

/**
 * Gson type token describing an ArrayList of IdChange entries.
 */
public class IdChangeTypeToken extends TypeToken<ArrayList<IdChange>> {

    public IdChangeTypeToken(CameraDatabase cameraDatabase) {
    }
}
