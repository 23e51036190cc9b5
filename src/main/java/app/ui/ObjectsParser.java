/*
 * Gson TypeAdapter that turns one JSON object into an ArrayList of CamRecord. Each element of the
 * "objects" array becomes a record, and its "speedControls" array becomes CamRecordPoint entries.
 * The "meta" object supplies a build number, from which camSin is computed; flag_add_sins then
 * turns on a shift of each accepted record's latitude and longitude. The two locals are checked
 * only when a record is finished, so "meta" must come before "objects" in the input for the shift
 * to apply.
 */
package app.ui;

import android.util.Log;

import model.CamRecord;
import model.CamRecordPoint;

import java.io.IOException;
import java.util.ArrayList;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class ObjectsParser extends TypeAdapter {

    @Override // com.google.gson.TypeAdapter
    public void write(JsonWriter writer, Object value) {
    }

    /**
     * Only "objects" and "meta" are read from the top-level object. Any other name goes to
     * reader.skipValue(). A record that hits a NumberFormatException is dropped, not returned.
     */
    @Override // com.google.gson.TypeAdapter
    public Object read(JsonReader reader) throws IOException {
        // The list is returned even when the input has no "objects" key, so the result is then
        // empty rather than null.
        ArrayList<CamRecord> records = new ArrayList<>();
        // camSin and flag_add_sins carry the "meta" result into the "objects" branch. They keep 0
        // and false until a build value parses.
        float camSin = 0.0f;
        Boolean flag_add_sins = false;
        reader.beginObject();
        while (reader.hasNext() && reader.peek() != JsonToken.END_DOCUMENT) {
            if (reader.peek() == JsonToken.NAME) {
                String name = reader.nextName();
                if (name.equals("objects")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        CamRecord camRecord = new CamRecord();
                        // Set false by any caught NumberFormatException inside this element,
                        // including those inside speedControls points. The whole record is then
                        // left out of the result.
                        Boolean camValid = true;
                        reader.beginObject();
                        while (reader.hasNext()) {
                            String key = reader.nextName();
                            try {
                                // Every handled key ends in continue. So reader.skipValue() below runs
                                // only for unknown keys and after a caught exception.
                                switch (key) {
                                    case "isNewbie":
                                        // nextBoolean throws IllegalStateException for a
                                        // non-boolean value. Only NumberFormatException is caught
                                        // here, so such an error leaves read and fails the whole
                                        // parse instead of dropping one record.
                                        camRecord.isNewbie = (byte) (reader.nextBoolean() ? 1 : 0);
                                        continue;
                                    case "avgSpeedType":
                                        // Matching is exact and case-sensitive: "begin" gives 1,
                                        // "mid" 2 and "end" 3, while "Begin" or any other text
                                        // gives 0.
                                        switch (reader.nextString()) {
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
                                        // nextInt raises NumberFormatException when the value
                                        // can't be read as an exact int, e.g. 12.5 or "abc". The
                                        // catch below then marks the record invalid.
                                        camRecord.id = reader.nextInt();
                                        continue;
                                    case "dir":
                                        // Narrowed to 16 bits with no error, keeping the low bits:
                                        // 70000 becomes 4464 (70000 - 65536).
                                        camRecord.direction = (short) reader.nextInt();
                                        continue;
                                    case "lat":
                                        // A float keeps about seven significant digits, so
                                        // 55.7558261 is stored as roughly 55.75583.
                                        camRecord.latitude = (float) reader.nextDouble();
                                        continue;
                                    case "lng":
                                        camRecord.longitude = (float) reader.nextDouble();
                                        continue;
                                    case "next":
                                        camRecord.next = reader.nextInt();
                                        continue;
                                    case "rank":
                                        camRecord.rank = (float) reader.nextDouble();
                                        continue;
                                    case "type":
                                        camRecord.type = (short) reader.nextInt();
                                        continue;
                                    case "angle":
                                        camRecord.angle = (short) reader.nextInt();
                                        continue;
                                    case "units":
                                        // Only the exact string "mph" gives 2; "MPH" or any other
                                        // text gives 1. When the key is absent, units is not set
                                        // here at all.
                                        if (reader.nextString().equals("mph")) {
                                            camRecord.units = (byte) 2;
                                        } else {
                                            camRecord.units = (byte) 1;
                                        }
                                        continue;
                                    case "distance":
                                        camRecord.distance = (short) reader.nextInt();
                                        continue;
                                    case "revDistance":
                                        camRecord.reverseDistance = (short) reader.nextInt();
                                        continue;
                                    case "dirType":
                                        // Narrowed to 8 bits: 300 becomes 44.
                                        camRecord.directionType = (byte) reader.nextInt();
                                        continue;
                                    case "speedControls":
                                        // Each array element becomes one point, appended in input
                                        // order; an empty array adds none.
                                        reader.beginArray();
                                        while (reader.hasNext()) {
                                            // A point with a failed field is still appended, but
                                            // camValid is already false by then, so its record is
                                            // dropped anyway.
                                            CamRecordPoint newSpeedLimit = new CamRecordPoint();
                                            reader.beginObject();
                                            while (reader.hasNext()) {
                                                String pointKey = reader.nextName();
                                                switch (pointKey) {
                                                    case "type":
                                                        try {
                                                            // "average" gives pointType 2; any other string
                                                            // gives 1.
                                                            if (reader.nextString().equals("average")) {
                                                                newSpeedLimit.pointType = (byte) 2;
                                                            } else {
                                                                newSpeedLimit.pointType = (byte) 1;
                                                            }
                                                            continue;
                                                        } catch (NumberFormatException e) {
                                                            Log.e("GPS_Antiradar", e.getMessage());
                                                            camValid = false;
                                                        }
                                                        // After a failure, this break leads to reader.skipValue()
                                                        // below, the same as for an unknown key.
                                                        break;
                                                    case "speed":
                                                        try {
                                                            newSpeedLimit.speed = (short) reader.nextInt();
                                                            continue;
                                                        } catch (NumberFormatException e) {
                                                            Log.e("GPS_Antiradar", e.getMessage());
                                                            camValid = false;
                                                        }
                                                        break;
                                                    case "vehicles":
                                                        reader.beginArray();
                                                        while (reader.hasNext()) {
                                                            try {
                                                                // Each listed vehicle sets its flag to 1. Repeated
                                                                // names change nothing, and unknown names are
                                                                // ignored.
                                                                switch (reader.nextString()) {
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
                                                                reader.skipValue();
                                                            }
                                                        }
                                                        reader.endArray();
                                                        continue;
                                                    default:
                                                        break;
                                                }
                                                // Reached for unknown point keys and after a caught
                                                // failure, so the pending value is consumed before
                                                // the next name is read.
                                                reader.skipValue();
                                            }
                                            reader.endObject();
                                            camRecord.speedControls.add(newSpeedLimit);
                                        }
                                        reader.endArray();
                                        continue;
                                    default:
                                        break;
                                }
                            } catch (NumberFormatException e3) {
                                Log.e("GPS_Antiradar", e3.getMessage());
                                camValid = false;
                            }
                            reader.skipValue();
                        }
                        reader.endObject();
                        // An invalid record is dropped here and never shifted or returned.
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
                    reader.endArray();
                } else if (name.equals("meta")) {
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String metaKey = reader.nextName();
                        // If "build" appears more than once, the last value that parses is the one
                        // used.
                        if (metaKey.equals("build")) {
                            try {
                                int build = reader.nextInt();
                                // Math.sin and Math.cos take radians. build * build * 3 is
                                // computed in int and wraps before widening from build 26755 up,
                                // since 26755 squared times 3 exceeds Integer.MAX_VALUE. A build
                                // of 0 gives sin 0, so camSin is 0 even though the flag turns on.
                                camSin = (float) (Math.sin((double) build) * Math.cos((double) (build * build * 3)) / 180.0d * 0.2d);
                                flag_add_sins = true;
                            } catch (NumberFormatException e4) {
                                Log.e("GPS_Antiradar", e4.getMessage());
                                // A failed build leaves camSin and flag_add_sins as they were, and
                                // skipValue consumes the unread value.
                                reader.skipValue();
                            }
                        } else {
                            reader.skipValue();
                        }
                    }
                    reader.endObject();
                } else {
                    reader.skipValue();
                }
            }
        }
        reader.endObject();
        return records;
    }
}
