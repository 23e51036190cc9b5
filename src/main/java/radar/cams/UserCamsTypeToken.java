/*
 * Gson type token that loadDatabase uses to read user_cams.json into CamRecord lists.
 */
package radar.cams;

import model.CamRecord;
import java.util.ArrayList;
import com.google.gson.reflect.TypeToken;

public class UserCamsTypeToken extends TypeToken<ArrayList<CamRecord>> {

    public UserCamsTypeToken(CameraDatabase cameraDatabase) {
    }
}
