package model;

/**
 * One speed control of a camera: pointType 1 current speed, 2 average speed; the vehicle flags
 * limit it to those vehicles, none set means every vehicle.
 */
public class CamRecordPoint {
    public byte pointType;
    public short speed;
    public byte car;
    public byte bike;
    public byte truck;

    public boolean hasVehicleTypes() {
        return car == 1 || bike == 1 || truck == 1;
    }

    public boolean isCar() {
        return car == 1;
    }

    public boolean isBike() {
        return bike == 1;
    }

    public boolean isTruck() {
        return truck == 1;
    }

    /** Vehicle mode 1 car, 2 bike, 3 truck. */
    public boolean appliesTo(byte vehicleMode) {
        if (!hasVehicleTypes()) {
            return true;
        }
        return vehicleMode == 2 ? isBike() : vehicleMode == 3 ? isTruck() : isCar();
    }
}
