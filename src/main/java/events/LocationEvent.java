package events;

/** A new position of the car; speed in m/s. */
public class LocationEvent {
    public final float latitude;
    public final float longitude;
    public final float speed;

    public LocationEvent(float latitude, float longitude, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.speed = speed;
    }
}
