package model;

/** A camera passed on a trip: where, the user's speed (m/s) and the camera's limit (km/h). */
public class TripPoint {
    public int camId;
    public float latitude;
    public float longitude;
    public float userSpeed;
    public short camSpeed;

    public TripPoint(int camId, float latitude, float longitude, float userSpeed, short camSpeed) {
        this.camId = camId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.userSpeed = userSpeed;
        this.camSpeed = camSpeed;
    }
}
