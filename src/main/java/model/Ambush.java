package model;

/**
 * A point of the ambush heat map: where a police post was seen and the road's bearing there.
 */
public class Ambush {
    public float latitude;
    public float longitude;
    public int bearing;

    public Ambush(CamRecord cam) {
        this.latitude = cam.latitude;
        this.longitude = cam.longitude;
        this.bearing = cam.direction;
    }
}
