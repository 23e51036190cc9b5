package model;

/**
 * The car's position, speed (m/s) and bearing, with the average speed since the last reset.
 */
public class CarState {
    public float latitude;
    public float longitude;
    public float prevLatitude;
    public float prevLongitude;
    public float speed;
    public int bearing;
    public int prevBearing;
    public int rawBearing;
    public double speedSum;
    public int speedCount;

    public void setSpeed(double speed) {
        this.speed = (float) speed;
        this.speedSum += speed;
        this.speedCount++;
    }

    public float getAverageSpeed() {
        return speedCount == 0 ? 0 : (float) (speedSum / speedCount);
    }

    public void reset() {
        speedSum = 0;
        speedCount = 0;
    }
}
