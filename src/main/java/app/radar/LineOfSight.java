package app.radar;

import app.camera.icons.GeoUtils;

import model.CamRecord;
import model.CarState;

public class LineOfSight {

    /**
     * A nonzero maxDistance is used as a distance cap in the same units as dist and replaces the
     * camera's own ranges; zero means use the camera's ranges.
     */
    public static boolean isVisible(CamRecord cam, CarState car, int maxDistance) {
        int dist = GeoUtils.haversineDistance(
                cam.latitude, cam.longitude, car.latitude, car.longitude);
        // hard range cutoff
        if (dist > Math.max(cam.distance, cam.reverseDistance) * 1.1 && maxDistance == 0) return false;

        // With an explicit cap, anything farther than the cap is rejected before any angle work.
        if(maxDistance != 0 && dist > maxDistance) return false;
        short fovDeg = (cam.angle);
        // bearing between camera and car
        int bearing = GeoUtils.bearing(
                cam.latitude, cam.longitude, car.latitude, car.longitude);
        // angle difference between camera facing and bearing to car
        int angleDiff = bearing - cam.direction;
        // rotate car position into camera's local coordinate system
        // camera faces along +y axis, right is +x
        double angleDiffRad = angleDiff * 0.017453;
        // Car position in the camera frame: localY is distance ahead of the camera, localX is the
        // sideways offset. 0.017453 converts degrees to radians.
        int localX = (int) Math.round(dist * Math.sin(angleDiffRad));
        int localY = (int) Math.round(dist * Math.cos(angleDiffRad));

        // Negative bound on localY for how far behind the camera the car may be: rearRange for
        // kinds 3 and 4, otherwise 20.
        int shadowRadius = (cam.directionType == 3 || cam.directionType == 4) ? cam.reverseDistance * -1 : -20;
        // explicit range when given, otherwise the camera's own range
        int maxRange = maxDistance == 0 ? cam.distance : maxDistance;
        // fovDeg / 2 is integer division, so an odd field of view loses half a degree, for example
        // 45 gives 22.
        double fovHalfRad = fovDeg / 2 * 0.017453;
        // The allowed sideways offset grows with distance ahead and is never below 10. Example:
        // localY 100 and half-angle 30 degrees give 100 * 0.577 + 3, about 60.
        int fovBound = (int) Math.max(Math.abs(localY) * Math.tan(fovHalfRad) +3.0, 10);
        boolean bestAngular = Math.abs(localX) < fovBound && localY < maxRange && localY > shadowRadius;

        // kind 2: the opposite direction also counts
        if (cam.directionType == 2 && !bestAngular) {
            // backward facing direction: angleDiff + 180
            double backDiffRad = (bearing - cam.direction + 180) * 0.017453;
            // Same test with the direction turned by 180 degrees, using rearRange as the range
            // when no cap is given.
            int backLocalX = (int) Math.round(dist * Math.sin(backDiffRad));
            int backLocalY = (int) Math.round(dist * Math.cos(backDiffRad));
            int backMaxRange = maxDistance == 0 ? cam.reverseDistance : maxDistance;
            int backFovBound = (int) Math.max(Math.abs(backLocalY) * Math.tan(fovHalfRad) +3.0, 10);
            if (Math.abs(backLocalX) < backFovBound && backLocalY < backMaxRange && backLocalY > shadowRadius) {
                bestAngular = true;
            }
        }

        return bestAngular;
    }

    /** Returns true if camera is within range (100% effective distance + 10% tolerance). */
    public static boolean isWithinRange(CamRecord cam, CarState car, int maxDistance) {
        // Checks distance only, ignoring direction. Example: range 200 with no cap accepts dist up
        // to 219.
        int dist = GeoUtils.haversineDistance(cam.latitude, cam.longitude, car.latitude, car.longitude);
        int maxRange = maxDistance == 0 ? cam.distance : maxDistance;
        return dist < maxRange * 1.1;
    }

    /** Same-direction shadow check. Does NOT check the range cap. */
    public static boolean isBlocked(CamRecord cam, CarState car) {
        int dist = GeoUtils.haversineDistance(cam.latitude, cam.longitude, car.latitude, car.longitude);
        int bearing = GeoUtils.bearing(cam.latitude, cam.longitude, car.latitude, car.longitude);
        // Projects along the car's heading rather than the camera's, so the result depends on
        // which way the car is driving.
        int localY = (int) Math.round(dist * Math.cos((-car.bearing + bearing) * 0.017453));
        int shadowRadius = (cam.directionType == 3 || cam.directionType == 4) ? cam.reverseDistance * -1 : -20;
        return localY < shadowRadius;
    }

    /**
     * Result always lies in 0 to y-1 for positive y, for example floorMod(-30, 360) is 330. y of
     * zero throws ArithmeticException.
     */
    public static final int floorMod(int x, int y) {
        int mod = x % y;
        return mod < 0 ? mod + y : mod;
    }
}
