/*
 * Saves the camera editor's result when the save button is clicked and then closes the editor. A
 * new camera, marked by cameraId 0, is built with fixed geometry and a random non-positive id and
 * added as a user camera. An existing camera is touched only if its type, speed or direction type
 * differs from the values the editor opened with. Its id is first resolved through hasIdChange and
 * resolveIdChange. A user camera is then edited in place, while a base camera is edited and added
 * as a user copy. After either branch, user cams are saved and a CamEvent is posted.
 */
package air.StrelkaSD;

import android.view.View;

import org.greenrobot.eventbus.EventBus;
import radar.cams.CameraDatabase;
import events.CamEvent;
import model.CamRecord;
import model.CamRecordPoint;

public class CamEditorSaveListener implements View.OnClickListener {

    private final CamEditorActivity activity;

    public CamEditorSaveListener(CamEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        // pointType is 2 for camera types 4, 41 and 42 and 1 for every other type; it is written
        // onto each speed point created or edited below.
        int pointType = 1;
        if (activity.type == 4 || activity.type == 41 || activity.type == 42) {
            pointType = 2;
        }

        // cameraId 0 means the editor was opened to create a camera rather than to edit one.
        if (activity.cameraId == 0) {
            CamRecord camRecord = new CamRecord();
            // Math.random() is in [0, 1), so the rounded product lies between 0 and 1000000000 and
            // the negated id lies between -1000000000 and 0.
            camRecord.id = (int) (-1 * Math.round(Math.random() * 1000000000));
            // Radii and offset are fixed. Only direction, position, type, newbie flag and speed
            // come from the editor.
            camRecord.distance = (short) 700;
            camRecord.reverseDistance = (short) 100;
            camRecord.angle = (short) 18;
            camRecord.directionType = (byte) activity.dirType;
            camRecord.rank = -2.5f;
            camRecord.direction = (short) activity.dir;
            camRecord.longitude = activity.longitude;
            camRecord.latitude = activity.latitude;
            camRecord.type = (short) activity.type;
            camRecord.isNewbie = (byte) activity.isNewbie;

            if (pointType != 0) {
                CamRecordPoint point = new CamRecordPoint();
                point.speed = (short) activity.speed;
                point.pointType = (byte) pointType;

                camRecord.speedControls.add(point);
            }

            // addUserCam receives the app id, the user token and the beta flag, the same three
            // settings values that every queued update below is given.
            CameraDatabase.instance.addUserCam(
                    camRecord, activity.settings.getAppId(),
                    activity.settings.getUserToken(),
                    activity.settings.getUseBetaServer());

        } else {
            // When all three values equal the ones the editor opened with, nothing is written,
            // saved or posted, and the editor still finishes.
            if (activity.type != activity.initialType
                    || activity.speed != activity.initialSpeed
                    || activity.dirType != activity.initialDirType) {

                CameraDatabase database = CameraDatabase.instance;
                int type = activity.type;
                int dirType = activity.dirType;
                // Index of the edited speed point; -1 makes the code below append a new point
                // instead of editing an existing one.
                int pointIndex = activity.initialSpeedControlId;
                int speed = activity.speed;
                String appId = activity.settings.getAppId();
                String userToken = activity.settings.getUserToken();
                Boolean useBetaServer = activity.settings.getUseBetaServer();

                int camId = activity.cameraId;
                // A camera whose id has been replaced is looked up under its new id, so the edit
                // reaches the current record.
                if (database.hasIdChange(camId)) {
                    camId = database.resolveIdChange(camId);
                }

                // User cameras are found by a linear scan of userCams; if no record matches,
                // nothing is edited, but user cams are still saved and the event is still posted.
                if (database.isUserCam(camId)) {
                    CamRecord camRecord = null;
                    for (CamRecord record : database.userCams) {
                        if (record.id == camId) {
                            camRecord = record;
                            break;
                        }
                    }

                    if (camRecord != null) {
                        // Each changed flag is set only when the stored value actually differs,
                        // and the flags decide which updates are queued.
                        boolean typeChanged = false;
                        if (camRecord.type != type) {
                            camRecord.type = (short) type;
                            typeChanged = true;
                        }

                        boolean dirTypeChanged = false;
                        if (camRecord.directionType != dirType) {
                            camRecord.directionType = (byte) dirType;
                            dirTypeChanged = true;
                        }

                        boolean speedChanged;
                        // Speed 0 removes all speed points, and speedChanged is then true only if
                        // some existed; for example, a camera with one 60 point edited to 0 clears
                        // the list and reports a speed change.
                        if (speed != 0) {
                            if (pointIndex == -1) {
                                CamRecordPoint point = new CamRecordPoint();
                                point.speed = (short) speed;
                                point.pointType = (byte) pointType;
                                camRecord.speedControls.add(point);
                                speedChanged = true;
                            } else {
                                // The point counts as changed if either its speed or its point
                                // type differs; both values are then written regardless.
                                boolean speedDiffers = camRecord.getPoint(pointIndex).speed != speed;
                                speedChanged = camRecord.getPoint(pointIndex).pointType != pointType || speedDiffers;
                                camRecord.setPointSpeed(pointIndex, speed);
                                camRecord.setPointType(pointIndex, pointType);
                            }
                        } else {
                            speedChanged = camRecord.speedControls.size() > 0;
                            camRecord.speedControls.clear();
                        }

                        // cams created on the device have negative ids
                        if (camRecord.id > 0) {
                            // Type and speed changes share one queued update that carries both
                            // flags; a direction type change is queued separately.
                            if (typeChanged || speedChanged) {
                                database.state.enqueueUpdate(camRecord, typeChanged, speedChanged,
                                        appId, userToken, useBetaServer);
                            }
                            if (dirTypeChanged) {
                                database.state.enqueueDirTypeUpdate(camRecord, appId, userToken, useBetaServer);
                            }
                        }
                    }
                } else {
                    // a base camera is edited as a user copy
                    CamRecord camRecord = database.getCamById(camId);

                    // Assumes getCamById finds camId. The returned record is edited in place and
                    // then stored as a user camera.
                    boolean typeChanged = false;
                    // Same comparison and edit steps as the user camera branch above, applied to
                    // the record returned by getCamById.
                    if (camRecord.type != type) {
                        camRecord.type = (short) type;
                        typeChanged = true;
                    }

                    boolean dirTypeChanged = false;
                    if (camRecord.directionType != dirType) {
                        camRecord.directionType = (byte) dirType;
                        dirTypeChanged = true;
                    }

                    boolean speedChanged;
                    if (speed != 0) {
                        if (pointIndex == -1) {
                            CamRecordPoint point = new CamRecordPoint();
                            point.speed = (short) speed;
                            point.pointType = (byte) pointType;
                            camRecord.speedControls.add(point);
                            speedChanged = true;
                        } else {
                            speedChanged = camRecord.getPoint(pointIndex).speed != speed;
                            if (camRecord.getPoint(pointIndex).pointType != pointType) {
                                speedChanged = true;
                            }
                            camRecord.setPointSpeed(pointIndex, speed);
                            camRecord.setPointType(pointIndex, pointType);
                        }
                    } else {
                        speedChanged = camRecord.speedControls.size() > 0;
                        camRecord.speedControls.clear();
                    }

                    // Unlike user cameras, base camera changes are queued without checking the
                    // id's sign, and the edited record is then added as a user camera.
                    if (typeChanged || speedChanged) {
                        database.state.enqueueUpdate(camRecord, typeChanged, speedChanged,
                                appId, userToken, useBetaServer);
                    }
                    if (dirTypeChanged) {
                        database.state.enqueueDirTypeUpdate(camRecord, appId, userToken, useBetaServer);
                    }

                    database.addUserCam(camRecord, appId, userToken, useBetaServer);
                }

                // Runs after either branch, so userCams is persisted before the event goes out.
                database.saveUserCams();
                // The event carries the total camera count, 0 and code 4.
                EventBus.getDefault().post(new CamEvent(database.cams.size(), 0, (byte) 4));
            }
        }

        // finish runs on every path, including when nothing changed.
        activity.finish();
    }
}
