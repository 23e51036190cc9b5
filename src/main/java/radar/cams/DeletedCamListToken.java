/*
 * Gson type token describing an ArrayList of DeletedCam for deserialization.
 */
package radar.cams;

import model.DeletedCam;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

public class DeletedCamListToken extends TypeToken<ArrayList<DeletedCam>> {

    public DeletedCamListToken(CameraDatabase cameraDatabase) {
    }
}
