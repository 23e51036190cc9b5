package model;

import java.util.ArrayList;
import java.util.Date;

/**
 * One radar run: its cameras, newest first. startSpeed is the speeding threshold (m/s) in force
 * when it began.
 */
public class Trip {
    public long id = System.currentTimeMillis();
    public Date startTime;
    public Date endTime;
    public float startSpeed;
    public long lastSaveMillis;
    public ArrayList<TripPoint> points = new ArrayList<>();

    public int getPointCount() {
        return points.size();
    }

    public int getCamsDetected() {
        return points.size();
    }

    public int getOverSpeedingCount() {
        int count = 0;
        for (TripPoint point : points) {
            if (point.camSpeed != 0 && point.userSpeed > point.camSpeed / 3.6f + startSpeed) {
                count++;
            }
        }
        return count;
    }
}
