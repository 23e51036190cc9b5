/*
 * Parses a downloaded heat file into Ambush objects on the owning database, then moves that file
 * to ambushes_heat.json in app storage so that loadDatabase can rebuild the same list on a later
 * start.
 */
package radar.cams;

import air.StrelkaSD.MainApplication;
import model.Ambush;
import model.CamRecord;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class AmbushHeatTask implements Runnable {
    public final String fileName;
    public final CameraDatabase.Loader owner;

    public AmbushHeatTask(CameraDatabase.Loader loader, String fileName) {
        this.owner = loader;
        this.fileName = fileName;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The list is replaced before it is filled, so readers on other threads see a new, growing
        // list and not old entries mixed with new ones.
        this.owner.outer.ambushesHeat = new ArrayList<>();
        Iterator<CamRecord> it = this.owner.outer.readCamsFromFile(this.fileName).iterator();
        while (it.hasNext()) {
            this.owner.outer.ambushesHeat.add(new Ambush(it.next()));
        }
        String downloadedPath = MainApplication.appContext.getFilesDir() + "/" + this.fileName;
        String heatPath = MainApplication.appContext.getFilesDir() + "/ambushes_heat.json";
        try {
            new File(downloadedPath).renameTo(new File(heatPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.owner.outer.ambushesHeat.size();
    }
}
