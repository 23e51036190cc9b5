package events;

/** The radar was switched on or off. */
public class RadarActiveEvent {
    public final Boolean enabled;

    public RadarActiveEvent(Boolean enabled) {
        this.enabled = enabled;
    }
}
