package events;

/** GPS_ON, GPS_LOW or GPS_OFF. */
public class GpsStateEvent {
    public final String state;

    public GpsStateEvent(String state) {
        this.state = state;
    }
}
