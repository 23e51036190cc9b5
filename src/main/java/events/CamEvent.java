package events;

/**
 * The camera data changed. action 1 local load done, 2 server download (errorCode 0 installed,
 * 1 fell back to the bundled file, else the download error), 3 ambushes refreshed, 4 user edit.
 */
public class CamEvent {
    public final int camCount;
    public final int errorCode;
    public final byte action;

    public CamEvent(int camCount, int errorCode, byte action) {
        this.camCount = camCount;
        this.errorCode = errorCode;
        this.action = action;
    }
}
