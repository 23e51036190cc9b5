package app.ui;

import android.util.Log;

import model.CamRecord;
import model.CamRecordPoint;

import java.util.ArrayList;

import l6.b0_2;

public class ObjectsParser extends b0_2 {

    @Override // l6.b0_2
    public void b(t6.c_2 writer, Object value) {
    }

    /**
     * Only "objects" and "meta" are read from the top-level object. Any other name goes to
     * reader.q0(). A record that hits a NumberFormatException is dropped, not returned.
     */
    @Override // l6.b0_2
    public Object a(t6.a_2 reader) {
        ArrayList<CamRecord> records = new ArrayList<>();
        // Only "meta" sets camSin and flag_add_sins. Records parsed before a "meta" with a valid
        // build keep their raw coordinates.
        float camSin = 0.0f;
        Boolean flag_add_sins = false;
        reader.i();
        while (reader.Y() && reader.l0() != t6.b_2.END_DOCUMENT) {
            if (reader.l0() == t6.b_2.NAME) {
                String str = reader.f0();
                if (str.equals("objects")) {
                    reader.a();
                    while (reader.Y()) {
                        CamRecord camRecord = new CamRecord();
                        // Any NumberFormatException in this object, including inside
                        // speedControls, clears this flag. The record is then left out of the
                        // result entirely.
                        Boolean camValid = true;
                        reader.i();
                        while (reader.Y()) {
                            String str2 = reader.f0();
                            try {
                                // Every handled key ends in continue. So reader.q0() below runs
                                // only for unknown keys and after a caught exception.
                                switch (str2) {
                                    case "isNewbie":
                                        camRecord.isNewbie = (byte) (reader.b0() ? 1 : 0);
                                        continue;
                                    case "avgSpeedType":
                                        // "begin" maps to 1, "mid" to 2 and "end" to 3. Anything
                                        // else, including a misspelling, gives 0.
                                        switch (reader.j0()) {
                                            case "end":
                                                camRecord.avgSpeedType = 3;
                                                break;
                                            case "begin":
                                                camRecord.avgSpeedType = 1;
                                                break;
                                            case "mid":
                                                camRecord.avgSpeedType = 2;
                                                break;
                                            default:
                                                camRecord.avgSpeedType = 0;
                                                break;
                                        }
                                        continue;
                                    case "id":
                                        camRecord.id = reader.d0();
                                        continue;
                                    case "dir":
                                        // Narrowing casts wrap rather than clamp: 40000 becomes
                                        // -25536 as a short.
                                        camRecord.direction = (short) reader.d0();
                                        continue;
                                    case "lat":
                                        // Stored as a float, so values near 55 are kept in steps
                                        // of about 3.8e-6 degrees.
                                        camRecord.latitude = (float) reader.c0();
                                        continue;
                                    case "lng":
                                        camRecord.longitude = (float) reader.c0();
                                        continue;
                                    case "next":
                                        camRecord.next = reader.d0();
                                        continue;
                                    case "rank":
                                        camRecord.rank = (float) reader.c0();
                                        continue;
                                    case "type":
                                        camRecord.type = (short) reader.d0();
                                        continue;
                                    case "angle":
                                        camRecord.angle = (short) reader.d0();
                                        continue;
                                    case "units":
                                        // Any value other than exactly "mph", including "MPH",
                                        // gives 1.
                                        if (reader.j0().equals("mph")) {
                                            camRecord.units = (byte) 2;
                                        } else {
                                            camRecord.units = (byte) 1;
                                        }
                                        continue;
                                    case "distance":
                                        camRecord.distance = (short) reader.d0();
                                        continue;
                                    case "revDistance":
                                        camRecord.reverseDistance = (short) reader.d0();
                                        continue;
                                    case "dirType":
                                        // The byte cast keeps only the low eight bits, so 200
                                        // becomes -56.
                                        camRecord.directionType = (byte) reader.d0();
                                        continue;
                                    case "speedControls":
                                        reader.a();
                                        while (reader.Y()) {
                                            CamRecordPoint newSpeedLimit = new CamRecordPoint();
                                            reader.i();
                                            while (reader.Y()) {
                                                String str22 = reader.f0();
                                                switch (str22) {
                                                    case "type":
                                                        try {
                                                            // Anything except exactly "average" is type 1.
                                                            if (reader.j0().equals("average")) {
                                                                newSpeedLimit.type = (byte) 2;
                                                            } else {
                                                                newSpeedLimit.type = (byte) 1;
                                                            }
                                                            continue;
                                                        } catch (NumberFormatException e) {
                                                            Log.e("GPS_Antiradar", e.getMessage());
                                                            camValid = false;
                                                        }
                                                        // After a failure, this break leads to reader.q0()
                                                        // below, the same as for an unknown key.
                                                        break;
                                                    case "speed":
                                                        try {
                                                            newSpeedLimit.speed = (short) reader.d0();
                                                            continue;
                                                        } catch (NumberFormatException e) {
                                                            Log.e("GPS_Antiradar", e.getMessage());
                                                            camValid = false;
                                                        }
                                                        break;
                                                    case "vehicles":
                                                        reader.a();
                                                        // Vehicle flags are only ever set to 1. Repeated or
                                                        // unknown names change nothing, and an empty list
                                                        // leaves all three at their defaults.
                                                        while (reader.Y()) {
                                                            try {
                                                                switch (reader.j0()) {
                                                                    case "car":
                                                                        newSpeedLimit.car = 1;
                                                                        break;
                                                                    case "bike":
                                                                        newSpeedLimit.bike = 1;
                                                                        break;
                                                                    case "truck":
                                                                        newSpeedLimit.truck = 1;
                                                                        break;
                                                                    default:
                                                                        break;
                                                                }
                                                            } catch (NumberFormatException e2) {
                                                                Log.e("GPS_Antiradar", e2.getMessage());
                                                                camValid = false;
                                                                reader.q0();
                                                            }
                                                        }
                                                        reader.U();
                                                        continue;
                                                    default:
                                                        break;
                                                }
                                                reader.q0();
                                            }
                                            reader.V();
                                            // The point is added even if one of its fields failed;
                                            // camValid then drops the whole record instead.
                                            camRecord.speedControls.add(newSpeedLimit);
                                        }
                                        reader.U();
                                        continue;
                                    default:
                                        break;
                                }
                            } catch (NumberFormatException e3) {
                                Log.e("GPS_Antiradar", e3.getMessage());
                                camValid = false;
                            }
                            reader.q0();
                        }
                        reader.V();
                        if (camValid.booleanValue()) {
                            if (flag_add_sins.booleanValue()) {
                                // Shift the coordinates by the offset derived from the build number
                                float dx = (camRecord.direction + 360) * camSin;
                                camRecord.latitude -= dx;
                                camRecord.longitude -= dx;
                            }
                            records.add(camRecord);
                        }
                    }
                    reader.U();
                } else if (str.equals("meta")) {
                    reader.i();
                    while (reader.Y()) {
                        String str4 = reader.f0();
                        if (str4.equals("build")) {
                            try {
                                int build = reader.d0();
                                // |camSin| never exceeds 0.2 / 180, about 0.00111. build * build *
                                // 3 is int arithmetic and wraps for any build above 26754.
                                camSin = (float) (Math.sin((double) build) * Math.cos((double) (build * build * 3)) / 180.0d * 0.2d);
                                flag_add_sins = true;
                            } catch (NumberFormatException e4) {
                                Log.e("GPS_Antiradar", e4.getMessage());
                                reader.q0();
                            }
                        } else {
                            reader.q0();
                        }
                    }
                    reader.V();
                } else {
                    reader.q0();
                }
            }
        }
        reader.V();
        return records;
    }
}
