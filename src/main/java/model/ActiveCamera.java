package model;

/**
 * A camera the radar follows while the car approaches it; weight grows while it stays in sight.
 */
public class ActiveCamera extends CamRecord {
    public float weight;
    public boolean notified;
    public boolean voiced;
    public boolean urgent;

    public ActiveCamera(CamRecord cam, float weight) {
        this.id = cam.id;
        this.latitude = cam.latitude;
        this.longitude = cam.longitude;
        this.type = cam.type;
        this.direction = cam.direction;
        this.directionType = cam.directionType;
        this.angle = cam.angle;
        this.distance = cam.distance;
        this.reverseDistance = cam.reverseDistance;
        this.rank = cam.rank;
        this.isNewbie = cam.isNewbie;
        this.avgSpeedType = cam.avgSpeedType;
        this.next = cam.next;
        this.units = cam.units;
        this.speedControls = cam.speedControls;
        this.weight = weight;
    }

    /** The limit to announce: the current speed control, else the average one. */
    public int getSpeedLimit(byte vehicleMode) {
        short[] speeds = getSpeedLimits(vehicleMode);
        return speeds[0] != 0 ? speeds[0] : speeds[1];
    }

    /**
     * True when the speed (m/s) passes the current limit, or the section average speed (m/s)
     * passes the average limit, by more than the threshold (m/s).
     */
    public boolean isOverSpeed(float speed, float averageSpeed, byte vehicleMode, float threshold) {
        short[] speeds = getSpeedLimits(vehicleMode);
        if (speeds[0] != 0 && speed > speeds[0] / 3.6f + threshold) {
            return true;
        }
        return speeds[1] != 0 && averageSpeed > speeds[1] / 3.6f + threshold;
    }

    public boolean isSectionEnd() {
        return avgSpeedType == 3 || type == 42;
    }

    public boolean isAverageSpeed() {
        return avgSpeedType != 0 || type == 41 || type == 42 || type == 43;
    }
}
