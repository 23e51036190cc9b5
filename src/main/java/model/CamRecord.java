package model;

import java.util.ArrayList;

/**
 * One camera or other road object, as ObjectsParser reads it from the database files and as Gson
 * stores it in user_cams.json.
 */
public class CamRecord {
    public int id;
    public float latitude;
    public float longitude;
    public short type;
    /** Azimuth the camera looks along, in degrees. */
    public short direction;
    /** 0 no direction, 1 front, 2 both ways, 3 rear, 4 front and rear. */
    public byte directionType;
    /** Field of view in degrees. */
    public short angle;
    public short distance;
    public short reverseDistance;
    public float rank;
    public byte isNewbie;
    /** Average-speed section role: 1 begin, 2 mid, 3 end, 0 none. */
    public byte avgSpeedType;
    /** Id of the next camera of an average-speed section. */
    public int next;
    public byte units;
    public ArrayList<CamRecordPoint> speedControls = new ArrayList<>();

    public int getId() {
        return id;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public short getType() {
        return type;
    }

    public byte getDir() {
        return directionType;
    }

    /**
     * Speed limits for the vehicle mode (1 car, 2 bike, 3 truck): [0] current speed control,
     * [1] average speed control, 0 where the camera has none.
     */
    public short[] getSpeedLimits(byte vehicleMode) {
        short[] speeds = new short[2];
        int current = getSpeedControlId(vehicleMode, (byte) 1);
        int average = getSpeedControlId(vehicleMode, (byte) 2);
        if (current != -1) {
            speeds[0] = speedControls.get(current).speed;
        }
        if (average != -1) {
            speeds[1] = speedControls.get(average).speed;
        }
        return speeds;
    }

    /**
     * Index of the speed control of the given type that applies to the vehicle mode, or -1.
     */
    public int getSpeedControlId(byte vehicleMode, byte pointType) {
        for (int i = 0; i < speedControls.size(); i++) {
            CamRecordPoint point = speedControls.get(i);
            if (point.pointType == pointType && point.appliesTo(vehicleMode)) {
                return i;
            }
        }
        return -1;
    }

    public CamRecordPoint getPoint(int index) {
        return speedControls.get(index);
    }

    public void setPointSpeed(int index, int speed) {
        speedControls.get(index).speed = (short) speed;
    }

    public void setPointType(int index, int pointType) {
        speedControls.get(index).pointType = (byte) pointType;
    }
}
