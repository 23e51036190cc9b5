/*
 * Orders camera records nearest first by haversine distance from the point given at construction,
 * so a sorted list starts with the closest camera.
 */
package radar.cams;

import app.camera.icons.GeoUtils;
import model.CamRecord;
import java.util.Comparator;

public final class DistanceOrder implements Comparator<CamRecord> {
    public final double CurrentLat;
    public final double CurrentLon;

    public DistanceOrder(double latitude, double longitude) {
        this.CurrentLat = latitude;
        this.CurrentLon = longitude;
    }

    @Override // java.util.Comparator
    public final int compare(CamRecord camRecord, CamRecord camRecord2) {
        // Both distances are recomputed on every comparison, and equal distances compare as ties.
        return Integer.compare(GeoUtils.haversineDistance(camRecord.latitude, camRecord.longitude, this.CurrentLat, this.CurrentLon), GeoUtils.haversineDistance(camRecord2.latitude, camRecord2.longitude, this.CurrentLat, this.CurrentLon));
    }
}
