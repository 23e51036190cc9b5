/*
 * Tracks the vehicle against the camera and ambush databases and raises sound alerts, as a
 * process-wide singleton. Each GPS fix enters through onLocationChanged, which updates the
 * CarState position and heading and the trip statistics. When the car has moved farther than the
 * fix accuracy, it calls refreshCameras, which weighs nearby cameras into activeCameras and then
 * runs handleActiveCameras, checkCurrentCamera and updateTruckCameras in that order. setEnabled
 * starts and stops all of this: it registers on EventBus, creates the Trip, starts the statistics
 * timer and on disable saves the trip. All state lives in public mutable fields shared with the
 * UI, and only refreshCameras is synchronized.
 */
package app.radar;

import air.StrelkaSD.MainApplication;
import air.StrelkaSD.MainService;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.camera.icons.GeoUtils;
import app.camera.icons.PermissionUtils;
import app.config.AppSettings;
import app.data.AmbushesCallback;
import app.data.CacheUrls;
import app.data.ConstantsCallback;
import app.data.MessageBuilder;
import app.data.RequestUtils;
import app.data.SyncQueueManager;
import app.data.TimeUtils;
import app.velvitor.AccelerationDetector;
import app.velvitor.DetectorSettingsListener;
import app.velvitor.SpeedCounter;
import app.velvitor.TripStatistics;
import app.sound.SoundPlayer;

import radar.cams.CameraDatabase;
import radar.cams.DistanceOrder;

import com.google.firebase.analytics.FirebaseAnalytics;

import events.CamEvent;
import events.GpsStateEvent;
import events.LocationEvent;
import events.RadarActiveEvent;

import model.ActiveCamera;
import model.Ambush;
import model.CamRecord;
import model.IdChange;
import model.CarState;
import model.Trip;
import model.TripPoint;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class RadarController {

	/**
	 * Eagerly built, so field initialisers run when the class is first loaded.
	 * MainApplication.appContext must already be set for the analytics instance. The no-argument
	 * Handler constructors require a Looper on that loading thread, or Android throws.
	 */
	public static final RadarController INSTANCE = new RadarController();
	public CameraDatabase cameraDatabase = CameraDatabase.instance;
	public AppSettings settings = AppSettings.getInstance();
	public SyncQueueManager ambushSync = SyncQueueManager.instance;

	public TripStatistics tripStatistics = TripStatistics.instance;
	public AccelerationDetector roadsApi = AccelerationDetector.instance;
	public SoundPlayer soundPlayer = new SoundPlayer();
	public Handler gpsTimeoutHandler = new Handler();
	public Handler stopHandler = new Handler();
	public FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(MainApplication.appContext);
	/**
	 * Guard for setEnabled, which acts only on a real false-to-true or true-to-false transition.
	 */
	public Boolean enabled = false;
	public Boolean alertActive = false;
	/**
	 * Holds the current and previous accepted coordinates, the raw and smoothed bearing and the
	 * calibrated speed in m/s; reset() also calls position.reset() when section analysis restarts.
	 */
	public CarState position = new CarState();
	public Trip trip;
	/**
	 * Replaced wholesale on every refreshCameras call with the database's cameras within 1600 m.
	 */
	public ArrayList<CamRecord> nearbyCameras = new ArrayList<>(); // Камеры в зоне видимости
	/**
	 * Weight grows by the current speed on each refresh while visible and shrinks by half the
	 * speed while not. An entry is removed once its weight reaches zero or below.
	 */
	public ArrayList<ActiveCamera> activeCameras = new ArrayList<>(); // Камеры с нарастающим весом
	public ArrayList<Ambush> ambushes = new ArrayList<>(); // Возможные засады
	public ArrayList<CamRecord> truckCameras = new ArrayList<>(); // Камеры для грузовиков поблизости

	/**
	 * This class sets only "GPS_OFF", "GPS_LOW" or "GPS_ON"; setGpsState still handles any other
	 * string in its default branch.
	 */
	public String gpsState = "GPS_OFF";
	public float accuracy = 0;
	/**
	 * Range 0..1: the share of ambushes within 3 km that lie ahead on the road, plus bonuses for
	 * large counts, capped at 1.
	 */
	public float ambushFactor = 0; // коэффициент индикатора засад
	/**
	 * Kept so the ambush beep fires only when the factor crosses 0.6 upward, not on every fix
	 * above it.
	 */
	public float lastAmbushFactor = 0; // коэффициент индикатора засад на предыдущей координате
	/**
	 * A value of 0 means no fix has arrived since enabling, so the next fix seeds the previous
	 * coordinates instead of measuring a jump from a stale point.
	 */
	public long lastUpdateTime = 0; // системное время последнего обновления координат
	/**
	 * Set when any average-speed camera is detected; the next three fields track the following
	 * camera of that section.
	 */
	public boolean hasCurrentCamera = false; // Анализ секции
	public CamRecord currentCamera = null;  // Анализ секции
	/**
	 * -1 means no distance measured yet, so the first measurement becomes the minimum.
	 */
	public int minDistance = -1;  // Анализ секции
	public int currentDistance = -1;  // Анализ секции
	/**
	 * Positive while the nearest truck camera is getting closer, negative (its magnitude being the
	 * last distance) otherwise, and -1 when there is none or the alert is off.
	 */
	public int truckDistance = -1;  // Расстояние до ближайшей камеры для грузовиков (отрицательное, если не приближаемся)
	/**
	 * Set once an accurate fix reports more than 7 m/s of raw speed; cleared only when enabling.
	 */
	public boolean fastSpeedFlag = false;

	/**
	 * Stamps the save time and end time, then loads stored trips into a new SpeedCounter. It
	 * replaces the entry with the same id or inserts this trip at the front, and writes the list
	 * back. The list is kept newest first with at most 15 entries. For example, with 15 stored
	 * trips a new id makes 16, and the last, oldest entry is dropped.
	 */
	public final void saveTrip() {
		trip.lastSaveMillis = TimeUtils.currentTimeMillis();
		trip.endTime = new Date();
		SpeedCounter tripStorage = new SpeedCounter();
		Trip current = trip;
		synchronized (tripStorage) {
			if (!tripStorage.loaded) {
				tripStorage.load();
			}
			// Заменяем сохраненную поездку с тем же id, иначе добавляем новую в начало списка
			boolean replaced = false;
			for (int i = 0; i < tripStorage.trips.size(); i++) {
				if (tripStorage.trips.get(i).id == current.id) {
					tripStorage.trips.set(i, current);
					replaced = true;
					break;
				}
			}
			if (!replaced) {
				tripStorage.trips.add(0, current);
				if (tripStorage.trips.size() > 15) {
					tripStorage.trips.remove(tripStorage.trips.size() - 1);
				}
			}
			tripStorage.save();
		}
	}

	/**
	 * Enabling resets fix tracking, derives the starting GPS state and subscribes to EventBus. It
	 * then opens a new Trip, may query Roads API state, and starts the one-second statistics
	 * timer. Disabling undoes each step and saves the trip.
	 */
	public void setEnabled(Boolean enable) {
		if (enable && !this.enabled) {
			this.enabled = true;
			// Forces the next fix to seed the previous position, so distance from wherever the car
			// was last session is never added to the path.
			lastUpdateTime = 0L;
			fastSpeedFlag = false;
			// "GPS_LOW" means the provider is on but no accurate fix has arrived yet. Any real
			// state change clears speed and active cameras.
			setGpsState(PermissionUtils.isGpsProviderEnabled(MainApplication.appContext) ? "GPS_LOW" : "GPS_OFF");
			EventBus.getDefault().post(new RadarActiveEvent(enabled));
			// EventBus throws if an object registers twice; the enabled guard keeps register and
			// unregister paired.
			EventBus.getDefault().register(this);

			trip = new Trip();
			trip.startTime = new Date();
			// The speeding threshold setting is in km/h and converted to m/s, e.g. 60 / 3.6 =
			// 16.67.
			trip.startSpeed = (float) (settings.getAlertSpeedingThreshold() / 3.6);
			// Запрашиваем состояние ROADS API
			AccelerationDetector detector = roadsApi;
			// The condition reduces to Roads API being enabled and the detector not running.
			// Setting running before the request prevents a second request on the next enable.
			if ((detector.settings.getAppId().equals("") || detector.settings.isRoadsApiEnabled()) && detector.settings.isRoadsApiEnabled() && !detector.running) {
				detector.running = true;
				SyncQueueManager syncManager = detector.sender;
				DetectorSettingsListener listener = new DetectorSettingsListener(detector, detector);
				String deviceToken = detector.settings.getAppId();
				boolean useBetaServer = detector.settings.getUseBetaServer();
				// Builds a JSON-RPC 2.0 call: method getRoadsAPIState, a random id from 0 to 1000,
				// and params carrying appInfo and formatVersion 4.
				JsonObject params = new JsonObject();
				JsonObject appInfo = syncManager.buildAppInfo();
				params.add("appInfo", appInfo);
				params.addProperty("formatVersion", 4);
				JsonObject request = new JsonObject();
				request.addProperty("jsonrpc", "2.0");
				request.addProperty("id", Math.round(Math.random() * 1000.0));
				request.addProperty("method", "getRoadsAPIState");
				request.add("params", params);
				Gson gson = new Gson();
				String body = gson.toJson(request);
				OkHttpClient client = new OkHttpClient();
				// OkHttp 3 signature with the media type first; the body is sent as UTF-8 JSON.
				RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
				Request.Builder builder = new Request.Builder();
				builder.url(CacheUrls.apiUrl(useBetaServer));
				// The headers are derived from the exact body string, so the body must not change
				// after this line.
				builder.headers(Headers.of(RequestUtils.buildHeaders(body, deviceToken, "", useBetaServer)));
				builder.method("POST", requestBody);
				Call call = client.newCall(builder.build());
				ConstantsCallback callback = new ConstantsCallback(syncManager, listener, gson);
				// Asynchronous; ConstantsCallback handles the reply on an OkHttp thread and passes
				// results through the listener that wraps the detector.
				call.enqueue(callback);
			}
			// Запускаем секундный таймер статистики поездки
			TripStatistics statistics = tripStatistics;
			// A fresh Timer on each enable, ticking every second after a one-second delay; the
			// disable branch cancels it and nulls the field.
			statistics.timer = new Timer();
			statistics.timer.scheduleAtFixedRate(statistics.new ActivityTimerTask(), 1000L, 1000L);

		} else if (!enable && this.enabled) {
			this.enabled = false;
			nearbyCameras.clear();
			activeCameras.clear();
			ambushes.clear();
			truckCameras.clear();
			// Clears section analysis and the position's accumulated statistics, so re-enabling
			// starts clean.
			reset();
			soundPlayer.stop();
			roadsApi.stop();
			TripStatistics statistics = tripStatistics;
			Timer timer = statistics.timer;
			if (timer != null) {
				timer.cancel();
				statistics.timer = null;
			}
			EventBus.getDefault().post(new RadarActiveEvent(enabled));
			EventBus.getDefault().unregister(this);
			// trip is non-null here because this branch runs only after enabling has created one.
			// Trips with no recorded camera points are not saved.
			if (trip.getPointCount() > 0) {
				saveTrip();
			}
		}
	}

    /**
     * Fixes with accuracy of 60 m or worse only update speed, accuracy and Roads API. They do not
     * restart the GPS watchdog, so ten seconds without an accurate fix downgrades the state.
     */
    public void onLocationChanged(double latitude, double longitude, double speedMS, double accuracy) {
        // Speed is scaled by the user calibration factor, e.g. 1.05 × 20 m/s gives 21 m/s.
        this.position.setSpeed(settings.getSpeedCalibration() * speedMS); // коррекция скорости
        this.accuracy = (float) accuracy;

        // Seeding sets previous equal to current, so the first accepted move measures from this
        // fix. Cameras refresh and a LocationEvent is posted even if this fix is inaccurate.
        if (lastUpdateTime == 0) {
			this.position.latitude = (float) latitude;
			this.position.longitude = (float) longitude;
			this.position.prevLatitude = this.position.latitude;
			this.position.prevLongitude = this.position.longitude;
			refreshCameras();
			EventBus.getDefault().post(new LocationEvent(this.position.latitude, this.position.longitude, this.position.speed));
		}
		lastUpdateTime = System.currentTimeMillis();

        // Передаем координаты и скорость в ROADS API
        if (roadsApi.running) {
            // Roads API gets the raw, uncalibrated speed and the smoothed bearing left by the
            // previous accepted move.
            int currentBearing = this.position.bearing;
            roadsApi.latitude = (float) latitude;
            roadsApi.longitude = (float) longitude;
            roadsApi.speed = (float) speedMS;
            roadsApi.heading = currentBearing;
            roadsApi.lastUpdateTime = TimeUtils.currentTimeMillis();
        }
        if (this.accuracy < 60.0F) {
            if (speedMS > 7.0) {
                fastSpeedFlag = true;
            }
            // Removing and reposting restarts a 10-second countdown; if it fires, gpsCheckTask
            // drops the state to GPS_LOW or GPS_OFF.
            gpsTimeoutHandler.removeCallbacks(gpsCheckTask);
            gpsTimeoutHandler.postDelayed(gpsCheckTask, 10000L);
            if (gpsState != "GPS_ON") {
                setGpsState("GPS_ON");
            }
            // While stopped, the stored coordinates stay fixed, so GPS jitter neither moves the
            // car nor adds path length.
            if (this.position.speed > 0.0F) {
 				this.position.latitude = (float) latitude;
				this.position.longitude = (float) longitude;
 				int distance = GeoUtils.haversineDistance(this.position.latitude, this.position.longitude, this.position.prevLatitude, this.position.prevLongitude);
 				// Обрабатываем перемещение только если оно больше порога
				if (distance > this.accuracy) {
					// Each accepted move above 2 m/s, while the app is in the background and the
					// service is running, pushes the stop deadline back. The service therefore
					// stops only after the timeout passes without such movement.
					if (settings.getAutoTurnOffTimeout() != 0 && this.position.speed > 2.0F && !MainApplication.isAppForeground && MainApplication.isRadarServiceStarted) {
						cancelStopService();
						stopHandler.postDelayed(stopServiceTask, settings.getAutoTurnOffTimeout());
					}
					// Пройденное расстояние добавляем в общую дистанцию
					if (!tripStatistics.loaded) {
						tripStatistics.load();
					}
					// Path length accumulates whole metres from the haversine distance.
					tripStatistics.pathLength += distance;
					tripStatistics.saveIfNeeded("IMPORTANCE_LOW");
                    // Вычисляем угол направления движения
					this.position.prevBearing = this.position.rawBearing;
					int newBearing = GeoUtils.bearing(this.position.latitude, this.position.longitude, this.position.prevLatitude, this.position.prevLongitude);
					this.position.rawBearing = newBearing;
					int fixedBearing;
					// Averages the old and new bearing across the 0/360 wrap. For example, new 300
					// and previous 80 differ by 220, giving (300+80+360)/2 = 370, then 10. Without
					// the wrap case the result would be 190, pointing the opposite way.
					if (Math.abs(newBearing - this.position.prevBearing) > 180) {
						fixedBearing = (newBearing + this.position.prevBearing + 360) / 2;
						if (fixedBearing > 360) {
							fixedBearing -= 360;
						}
					} else {
						// Plain midpoint when no wrap is involved, e.g. 80 and 100 give 90.
						fixedBearing = (newBearing + this.position.prevBearing) / 2;
					}
					this.position.bearing = fixedBearing;
					// The previous point advances only on accepted moves, which is what lets short
					// steps add up.
					this.position.prevLatitude = this.position.latitude;
					this.position.prevLongitude = this.position.longitude;
					// Обновляем список камер в близи
					refreshCameras();
					// Загружаем данные о засадах
					if (settings.getAmbushesAutoUpdate()) {
						SyncQueueManager sync = this.ambushSync;
						String country = settings.getDataBaseCountry();
						boolean useBetaServer = settings.getUseBetaServer();
						// Ambush downloads are throttled to once per 600000 ms (10 minutes). The
						// stamp is set before sending, so a failed request also waits the full
						// interval.
						if (TimeUtils.currentTimeMillis() - sync.lastAmbushesSync < 600000L) {
							Log.e("GPS_Antiradar",
									MessageBuilder.start("API: getAmbushesFromServer skipped, SYNC_AMBUSHES_DELAY: ")
									.append(600000L - (TimeUtils.currentTimeMillis() - sync.lastAmbushesSync)).toString());
						} else {
							sync.lastAmbushesSync = TimeUtils.currentTimeMillis();
							CacheUrls.ambushesUrl(country, useBetaServer);
							OkHttpClient client = new OkHttpClient();
							Request.Builder builder = new Request.Builder();
							builder.url(CacheUrls.ambushesUrl(country, useBetaServer));
							Call call = client.newCall(builder.build());
							AmbushesCallback callback = new AmbushesCallback(sync);
							// The reply is handled asynchronously by AmbushesCallback with the
							// sync manager; this fix does not wait for it.
							call.enqueue(callback);
						}
					}
					// Позиция обновлена - анализируем потенциально опасные точки
					if (settings.isAmbushesHeatAlert()) {
						// The ambush heat check runs only on accepted moves and works from the
						// heat list already held by the database.
						CameraDatabase database = this.cameraDatabase;
						double currentLat = this.position.latitude;
						double currentLon = this.position.longitude;
						ArrayList<Ambush> found = new ArrayList<>();
						// Засады в радиусе 3 км
						try {
							for (Ambush ambush : database.ambushesHeat) {
								if (Math.abs(ambush.latitude - currentLat) > 0.1 || Math.abs(ambush.longitude - currentLon) > 0.1
										|| GeoUtils.haversineDistance(ambush.latitude, ambush.longitude, currentLat, currentLon) > 3000) {
									continue;
								}
								found.add(ambush);
							}
						} catch (ConcurrentModificationException e) {
							Log.e("GPS_Antiradar",
									"DataBase: ConcurrentModificationException detected in getAmbushesInRadius");
						}
						ambushes = found;
						int visibleCount = 0;
						for (Ambush ambush : found) {
							// Засада видна, если она впереди в секторе 22 градуса (плюс 20 м) на расстоянии до 1500 м
							Boolean visible;
							// Ahead means forward = cos(relative) × d and side = |sin| × d, with d
							// up to 1500 m. For d 1000 at a relative 10°, forward is 985 and side
							// 174, within tan 22° × 985 + 20 = 418, so the ambush is visible. At
							// 90°, side 1000 exceeds 20, so it is not.
							int ambushDistance = GeoUtils.haversineDistance(ambush.latitude, ambush.longitude, position.latitude, position.longitude);
							if (ambushDistance <= 1500) {
								int relativeBearing = -position.bearing + GeoUtils.bearing(ambush.latitude, ambush.longitude, position.latitude, position.longitude);
								// 0.017453 converts degrees to radians.
								double radians = relativeBearing * 0.017453;
								int forward = (int) Math.round(Math.cos(radians) * ambushDistance);
								// Points more than 150 m behind are rejected; points closer behind
								// still pass through the narrow wedge, because |forward| is used.
								if (!(forward < 1500 * -0.1)) {
									int side = (int) Math.abs(Math.round(Math.sin(radians) * ambushDistance));
									visible = Math.tan(22 * 0.017453) * Math.abs(forward) + 20.0 > side;
								} else {
									visible = false;
								}
							} else {
								visible = false;
							}
							// A visible ambush must also face within 50° of the heading, in either
							// the same or the opposite direction.
							if (visible
									&& GeoUtils.angleDifference(ambush.bearing, position.bearing) > 50
									&& GeoUtils.angleDifference(ambush.bearing + 180, position.bearing) > 50) {
								visible = false;
							}
							if (visible) {
								visibleCount++;
							}
						}
						float factor;
						// The factor needs more than five ambushes in range. For example, 25
						// visible of 30 gives 0.833; the bonuses for more than 10 and more than 20
						// visible add 0.15, making 0.983.
						if (visibleCount != 0 && ambushes.size() > 5) {
							factor = (float) visibleCount / ambushes.size();
						} else {
							factor = 0;
						}
						ambushFactor = factor;
						if (visibleCount > 10) {
							ambushFactor += 0.05;
						}
						if (visibleCount > 20) {
							ambushFactor += 0.1;
						}

						if (ambushFactor > 1) {
							ambushFactor = 1;
						}
						// Beeps only on an upward crossing of 0.6 while no camera alert is shown,
						// and at most once per 10 seconds.
						if (ambushFactor > 0.6F && lastAmbushFactor <= 0.6F && !hasActiveAlert()) {
							float volume = settings.getRelativeVolume();
							int channel = settings.getSoundChannel();
							boolean requestFocus = settings.isRequestAudioFocus();
							if (new Date().getTime() - soundPlayer.lastAmbushAlertTime >= 10000L) {
								soundPlayer.lastAmbushAlertTime = TimeUtils.currentTimeMillis();
								// The file is queued; only when nothing is playing are volume,
								// channel and focus applied and playback started, otherwise it
								// waits behind the current sound.
								soundPlayer.queue.add("double_beep.mp3");
								if (soundPlayer.mediaPlayer == null) {
									soundPlayer.volume = volume;
									soundPlayer.channel = channel;
									soundPlayer.requestAudioFocus = requestFocus;
									soundPlayer.playNext();
								}
							}
						}
						lastAmbushFactor = ambushFactor;
					} else {
						// With heat alerts off, the factor and list are cleared so listeners see
						// no stale ambushes.
						ambushFactor = 0;
						lastAmbushFactor = 0;
						if (ambushes.size() > 0) {
							ambushes.clear();
						}
					}
				}
			}
			// Runs for every accurate fix, moving or not, so statistics and the UI see speed drop
			// to zero while stopped.
			tripStatistics.updateSpeed(this.position.speed);
			EventBus.getDefault().post(new LocationEvent(this.position.latitude, this.position.longitude, this.position.speed));
        }
    }

	/**
	 * Acts only when the state changes. Losing the fix zeroes speed and drops active cameras;
	 * regaining it may announce the fix. Every change ends by posting a GpsStateEvent.
	 */
	public void setGpsState(String state) {
		if (gpsState != state) {
			gpsState = state;
			switch (state) {
				case "GPS_LOW":
				case "GPS_OFF":
					this.position.setSpeed(0.0);
					this.activeCameras.clear();
					// The state is no longer GPS_ON here, so this call only resets alertActive to
					// false.
					handleActiveCameras();
					tripStatistics.updateSpeed(0.0F);
					// Loss is announced only while enabled, with the GPS status alert on and the
					// app in the background.
					if (enabled && settings.getAlertGpsStatus() && !MainApplication.isAppForeground) {
						soundPlayer.announceGpsLost(settings.getRelativeVolume(), settings.getSoundChannel(), settings.isRequestAudioFocus());
					}
					EventBus.getDefault().post(new GpsStateEvent(gpsState));
					break;

				case "GPS_ON":
					if (enabled && settings.getAlertGpsStatus() && !MainApplication.isAppForeground) {
						float volume = settings.getRelativeVolume();
						int channel = settings.getSoundChannel();
						boolean requestFocus = settings.isRequestAudioFocus();
						long time = new Date().getTime();
						long lastFound = soundPlayer.lastGpsFoundTime;
						if (time - lastFound >= 10000L) {
							// Первое появление GPS не озвучиваем
							if (lastFound == 0L) {
								soundPlayer.lastGpsFoundTime = TimeUtils.currentTimeMillis();
							} else {
								soundPlayer.lastGpsFoundTime = TimeUtils.currentTimeMillis();
								soundPlayer.queue.add("gps_found.mp3");
								if (soundPlayer.mediaPlayer == null) {
									soundPlayer.volume = volume;
									soundPlayer.channel = channel;
									soundPlayer.requestAudioFocus = requestFocus;
									soundPlayer.playNext();
								}
							}
						}
					}
					EventBus.getDefault().post(new GpsStateEvent(gpsState));
					break;

				// Any other state zeroes speed but keeps the active camera list, unlike the LOW
				// and OFF branch.
				default:
					this.position.setSpeed(0.0);
					handleActiveCameras();
					tripStatistics.updateSpeed(0.0F);
					EventBus.getDefault().post(new GpsStateEvent(gpsState));
			}
		}
	}

	/**
	 * Prepends a trip point with the camera id, position, current speed and first speed limit for
	 * the vehicle mode, keeping the newest 500. It bumps the detection and overspeed counters in
	 * the "trips_stat" preferences and saves the trip if the last save was over 10 minutes ago.
	 */
	public final void recordCamera(ActiveCamera camera) {
		Trip current = trip;
		TripPoint point = new TripPoint(camera.id, camera.latitude, camera.longitude, this.position.speed, camera.getSpeedLimits(settings.getVehicleMode())[0]);
		current.points.add(0, point);
		if (current.getPointCount() > 500) {
			current.points.remove(current.points.size() - 1);
		}
		SharedPreferences preferences = MainApplication.appContext.getSharedPreferences("trips_stat", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("camsDetected", preferences.getInt("camsDetected", 0) + 1);
		editor.apply();
		float currentSpeed = position.speed;
		float averageSpeed = position.getAverageSpeed();
		byte vehicleMode = settings.getVehicleMode();
		// alertSpeedingThreshold is read as a field, so settings are loaded first if they have not
		// been yet.
		if (!settings.loaded) {
			settings.load();
		}
		// The km/h threshold becomes m/s, e.g. 10 km/h is 2.78 m/s.
		if (camera.isOverSpeed(currentSpeed, averageSpeed, vehicleMode, settings.alertSpeedingThreshold / 3.6F)) {
			SharedPreferences preferences2 = MainApplication.appContext.getSharedPreferences("trips_stat", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor2 = preferences2.edit();
			editor2.putInt("overSpeedingCount", preferences2.getInt("overSpeedingCount", 0) + 1);
			editor2.apply();
		}
		if (TimeUtils.currentTimeMillis() - trip.lastSaveMillis > 600000L) {
			saveTrip();
		}
	}

	/**
	 * Tracks the closest approach to the section's next camera and ends analysis once the car is
	 * clearly past it or nothing is left to show.
	 */
	public final void checkCurrentCamera() {
		if (hasCurrentCamera) {
			if (currentCamera != null) {
				// If currentCamera is null, currentDistance keeps its last value and the check
				// below uses it.
				currentDistance = GeoUtils.haversineDistance(currentCamera.latitude, currentCamera.longitude, position.latitude, position.longitude);
				if (minDistance == -1 || currentDistance < minDistance) {
					minDistance = currentDistance;
				}
			}
			// Удалились более чем на 500 м от минимального расстояния до камеры секции - сбрасываем анализ
			if (currentDistance - minDistance > 500) {
				reset();
			}
			// Если камеры секции нет и нет активных предупреждений, то обнуляем все что приготовили выше.
			if (currentCamera == null && !hasActiveAlert()) {
				reset();
			}
		}
	}

	/**
	 * Collects type-17 cameras within 5 km from both the main and user lists and sorts them
	 * nearest first. It then records whether the nearest is getting closer, beeping at most once
	 * per 30 seconds while it is.
	 */
	public final void updateTruckCameras() {
		if (settings.isAlertNearestTruckCam()) {
			CameraDatabase database = this.cameraDatabase;
			double currentLat = position.latitude;
			double currentLon = position.longitude;
			ArrayList<CamRecord> found = new ArrayList<>();
			// Камеры типа 17 в радиусе 5 км
			try {
				for (CamRecord cam : database.cams) {
					if (cam.type != 17 || Math.abs(cam.latitude - currentLat) > 0.2 || Math.abs(cam.longitude - currentLon) > 0.2 || database.isCameraDeleted(cam.id)) {
						continue;
					}
					if (GeoUtils.haversineDistance(cam.latitude, cam.longitude, currentLat, currentLon) > 5000) {
						continue;
					}
					// Ids that are also user cameras are skipped here because the user list below
					// adds them, so no camera is counted twice.
					if (database.isUserCam(cam.id)) {
						continue;
					}
					found.add(cam);
				}
				for (CamRecord cam : database.userCams) {
					if (cam.type != 17 || Math.abs(cam.latitude - currentLat) > 0.2 || Math.abs(cam.longitude - currentLon) > 0.2 || database.isCameraDeleted(cam.id)) {
						continue;
					}
					if (GeoUtils.haversineDistance(cam.latitude, cam.longitude, currentLat, currentLon) > 5000) {
						continue;
					}
					found.add(cam);
				}
			} catch (ConcurrentModificationException e) {
				// A list changed mid-loop leaves the cameras found so far; they are still sorted
				// and used.
				Log.e("GPS_Antiradar", "DataBase: ConcurrentModificationException detected in getTruckCamsInRadius");
			}
			Collections.sort(found, new DistanceOrder(currentLat, currentLon));
			truckCameras = found;
			if (truckCameras.size() > 0) {
				int lastKnownNearestTruckCamDist = GeoUtils.haversineDistance(truckCameras.get(0).latitude, truckCameras.get(0).longitude, position.latitude, position.longitude);
				// The distance is compared with the last magnitude. At 1200 then 1100, it is
				// approaching: store +1100 and beep. At 1100 again it is not approaching: store
				// -1100. From the initial -1, almost any distance counts as not approaching.
				if (lastKnownNearestTruckCamDist < Math.abs(truckDistance)) {
					float volume = settings.getRelativeVolume();
					int channel = settings.getSoundChannel();
					boolean requestFocus = settings.isRequestAudioFocus();
					if (new Date().getTime() - soundPlayer.lastTruckAlertTime >= 30000L) {
						soundPlayer.lastTruckAlertTime = TimeUtils.currentTimeMillis();
						soundPlayer.queue.add("double_beep.mp3");
						if (soundPlayer.mediaPlayer == null) {
							soundPlayer.volume = volume;
							soundPlayer.channel = channel;
							soundPlayer.requestAudioFocus = requestFocus;
							soundPlayer.playNext();
						}
					}
				} else {
					lastKnownNearestTruckCamDist = lastKnownNearestTruckCamDist*-1;
				}
				truckDistance = lastKnownNearestTruckCamDist;
			} else {
				truckDistance = -1;
			}
		} else {
			truckDistance = -1;
		}
	}

	/**
	 * Fires 10 seconds after the last accurate fix and downgrades according to whether the GPS
	 * provider is still on.
	 */
	public Runnable gpsCheckTask = new Runnable() {
		@Override
		public void run() {
			setGpsState(PermissionUtils.isGpsProviderEnabled(MainApplication.appContext) ? "GPS_LOW" : "GPS_OFF");
		}
	};

	/**
	 * Handles at most one camera per call: the first notified camera the car is speeding past. It
	 * voices that camera once and beeps if the player is idle. alertActive stays false unless GPS
	 * is on and such a camera exists.
	 */
	public final void handleActiveCameras() {
		alertActive = false;
		if (gpsState == "GPS_ON") {
			for (ActiveCamera cam : activeCameras) {
				// Превышение скорости исходя из настроек
				if (cam.notified) {
					float currentSpeed = position.speed;
					float averageSpeed = position.getAverageSpeed();
					byte vehicleMode = settings.getVehicleMode();
					if (!settings.loaded) {
						settings.load();
					}
					if (cam.isOverSpeed(currentSpeed, averageSpeed, vehicleMode, settings.alertSpeedingThreshold / 3.6F)) {
						alertActive = true;
					}
				}
				// alertActive becomes true only inside this loop, so skipping continues until the
				// first speeding camera is found.
				if (!alertActive) {
					continue;
				}
				// Расстояние до камеры
				int distance = GeoUtils.haversineDistance(cam.latitude, cam.longitude, position.latitude, position.longitude);
				// Произносим голосовое оповещение если оно не было произнесено
				if (!cam.voiced && settings.getSpeakOut()) {
					soundPlayer.announceAlert(cam.type, cam.directionType, cam.getSpeedLimit(settings.getVehicleMode()), settings.getSpeakDistance() ? distance : 0, countActiveAlerts() > 1, settings.getRelativeVolume(), settings.getSoundChannel(), settings.isRequestAudioFocus());
					cam.voiced = true;
				// Если голосовые оповещения выключены, то простой сигнал
				} else if (!cam.voiced) {
					float volume = settings.getRelativeVolume();
					int channel = settings.getSoundChannel();
					boolean requestFocus = settings.isRequestAudioFocus();
					soundPlayer.queue.add("alert.mp3");
					if (soundPlayer.mediaPlayer == null) {
						soundPlayer.volume = volume;
						soundPlayer.channel = channel;
						soundPlayer.requestAudioFocus = requestFocus;
						soundPlayer.playNext();
					}
					cam.voiced = true;
				}
				// Пищим, если проигрыватель свободен
				float volume = settings.getRelativeVolume();
				int channel = settings.getSoundChannel();
				boolean requestFocus = settings.isRequestAudioFocus();
				// Beeps are queued only when the player is idle, so repeated refreshes do not pile
				// up beeps behind a voice message.
				if (soundPlayer.mediaPlayer == null) {
					soundPlayer.volume = volume;
					soundPlayer.channel = channel;
					soundPlayer.requestAudioFocus = requestFocus;
					soundPlayer.alertDistance = distance;
					soundPlayer.queue.add("beep.mp3");
					soundPlayer.playNext();
				}
				break;
			}
		}
	}

	public float getLatitude() {
		return position.latitude;
	}

	public float getLongitude() {
		return position.longitude;
	}

	/**
	 * Registered only while enabled. Active cameras keep their weight, notified and voiced flags,
	 * and take the fresh id, type, direction and speed controls from the database; entries missing
	 * from it are left as they were.
	 */
	@Subscribe
	public void onDataBaseUpdateEvent(final CamEvent event) {
		if (activeCameras.size() != 0) {
			for(CamRecord vCam : activeCameras) {
				CamRecord freshCam = cameraDatabase.getCamById(vCam.id);
				if (freshCam != null) {
					vCam.id = freshCam.id;
					vCam.type = freshCam.type;
					vCam.directionType = freshCam.directionType;
					vCam.speedControls = freshCam.speedControls;
				}
			}
		}
		refreshCameras();
	}

	public float getCurrentSpeed() {
		return position.speed;
	}

	/**
	 * Synchronized on INSTANCE. It first marks which cameras within 1600 m are visible and adjusts
	 * their weights, then revisits every active camera to drop, detect or voice it. Finally it
	 * runs the three follow-up checks in order.
	 */
	public final synchronized void refreshCameras() {

		// The rank limit passed is -1.5 when only high-rank cameras are wanted, otherwise -3.0.
		nearbyCameras = cameraDatabase.getCamsInRadius(position.latitude, position.longitude, 1600, settings.getOnlyHighRank() ? -1.5F : -3.0F, settings.getOnlyNonNewbie());
		// Проверяем близлежащие камеры
		for(CamRecord cam : nearbyCameras) {
			Boolean visible;
			// Для камер без направления проверяем только дальность
			if (cam.directionType != 0) {
				visible = LineOfSight.isVisible(cam, position, settings.getAlertDistance());
			} else {
				visible = LineOfSight.isWithinRange(cam, position, settings.getAlertDistance());
			}

			// Угол взгляда камеры в пределах допустимого
			int tolerance = 25;
			// A directional camera is hidden when its direction differs from the heading by more
			// than 25°. Type 2 also accepts the opposite direction: direction 90 with heading 275
			// fails directly, but 270 against 275 differs by 5, so it is kept.
			if (visible && cam.directionType != 0 && GeoUtils.angleDifference(cam.direction, position.bearing) > tolerance) {
				if (cam.directionType != 2 || cam.directionType == 2 && GeoUtils.angleDifference(cam.direction + 180, position.bearing) > tolerance) {
					visible = false;
				}
			}

			// Камера видна и линии взгляда ничто не препятствует
			if (visible) {
				visible = !LineOfSight.isBlocked(cam, position);
			}
			// В режиме грузовика оставляем только камеры направлений 3 и 4 или типов 5 и 105
			if (visible && settings.getVehicleMode() == 2) {

				if (cam.directionType != 3 && cam.directionType != 4) {
					if (cam.type != 5 && cam.type != 105) {
						visible = false;
					}
				}
			}
			// Камеры типа 17 - только если включено в настройках
			if (visible && !settings.getAlertTruckCams() && cam.type == 17) {
				visible = false;
			}
			// Камеры типов 15 и 16 - только если включено в настройках
			if (visible && !settings.getAlertFakeCams() && (cam.type == 16 || cam.type == 15)) {
				visible = false;
			}
			// Type 18 cameras count only at 5 m/s (18 km/h) or less.
			if (visible && cam.type == 18 && position.speed > 5.0F) {
				visible = false;
			}
			// Камера из списка зон в радиусе 25 м становится активной в любом случае
			Boolean changed = false;
			// Within 25 m, a camera with a negative id, or whose id appears as newId in idChanges,
			// is forced visible and enters at the full weight of 100.
			if (LineOfSight.isWithinRange(cam, position, 25)) {
				int camId = cam.id;
				boolean zoned = true;
				if (camId >= 0) {
					zoned = false;
					for (IdChange idChange : cameraDatabase.idChanges) {
						if (idChange.newId == camId) {
							zoned = true;
							break;
						}
					}
				}
				if (zoned) {
					changed = true;
					visible = true;
				}
			}

			if (visible) {
				// Если камера уже в списке активных - наращиваем ее вес
				boolean skip = false;
				Iterator<ActiveCamera> itr = activeCameras.iterator();
				while (itr.hasNext()) {
					ActiveCamera vcam = itr.next();
					if (vcam.id == cam.id) {
						// Growth stops once weight reaches 100 but can overshoot it, e.g. 95 + 20
						// gives 115.
						if (vcam.weight < 100.0F) {
							vcam.weight += position.speed;
						}
						skip = true;
						break;
					}
				}
				if (!skip) {
					ActiveCamera newCam;
					if (changed) {
						newCam = new ActiveCamera(cam, 100.0F);
					} else {
						newCam = new ActiveCamera(cam, position.speed);
					}
					activeCameras.add(newCam);
				}
				// Если не видно, уменьшаем вес камеры
			} else {
				for (ActiveCamera cCam : activeCameras) {
					if (cCam.id == cam.id) {
						// Decay is half the speed, e.g. 10 per refresh at 20 m/s, so a camera
						// briefly hidden keeps some weight.
						cCam.weight -= position.speed * 0.5f;
					}
				}
			}
		}

		// Теперь посчитаем вес всех активных камер
		Iterator<ActiveCamera> activeItr = activeCameras.iterator();
		while (activeItr.hasNext()) {
			ActiveCamera cam = activeItr.next();
			int distance = GeoUtils.haversineDistance(cam.latitude, cam.longitude, position.latitude, position.longitude);
			// Если камера перестала быть в списке ближайших, сбрасываем вес.
			Boolean near = false;
			for(CamRecord cRec : nearbyCameras) {
				if (cam.id == cRec.id) {
					near = true;
				}
			}
			if (!near) {
				cam.weight = 0;
			}
			// Камеры, удаленные из базы, сбрасываем
			if (cameraDatabase.getCamById(cam.id) == null) {
				cam.weight = 0;
			}
			if (LineOfSight.isBlocked(cam, position)) {
				cam.weight = 0;
			}
			// если камера требует определенного направления движения,
			// а мы движемся под большим углом - сбрасываем вес
			int tolerance = 45;
			if (cam.directionType != 0 && GeoUtils.angleDifference(position.bearing, cam.direction) > tolerance) {
				if (cam.directionType != 2 || cam.directionType == 2 && GeoUtils.angleDifference(position.bearing, cam.direction + 180) > tolerance) {
					cam.weight = 0;
				}
			}
			// если ранее учтенная камера просрочена, ее нужно удалить
			if (cam.weight <= 0) {
				// Removal goes through the iterator, the only way to remove an entry without
				// breaking this loop.
				activeItr.remove();
				if (hasCurrentCamera) {
					// Если камера завершает анализируемый участок, то кидаем голосовое оповещение.
					if (cam.isSectionEnd()) {
						reset();
						if (cam.type != 42 && cam.voiced && settings.getSpeakOut()) {
							float volume = settings.getRelativeVolume();
							int channel = settings.getSoundChannel();
							boolean requestFocus = settings.isRequestAudioFocus();
							soundPlayer.queue.add("average_speed_section_finish.mp3");
							if (soundPlayer.mediaPlayer == null) {
								soundPlayer.volume = volume;
								soundPlayer.channel = channel;
								soundPlayer.requestAudioFocus = requestFocus;
								soundPlayer.playNext();
							}
						}
					}
					// A mid- or end-section camera moves tracking on to its next camera and
					// restarts the closest-approach measurement.
					if (cam.type == 43 || cam.avgSpeedType == 2) {
						position.reset();
						currentCamera = cameraDatabase.getCamById(cam.next);
						minDistance = -1;
					}
					// Если камера стартует секцию анализа, то сбрасываем текущие показатели
					if (cam.type == 41 || cam.avgSpeedType == 1) {
						position.reset();
					}
				}
				// Сообщаем о прекращении контроля, если больше нет активных предупреждений
				if (cam.voiced && !hasActiveAlert() && settings.getAlertNoCams() && settings.getSpeakOut()) {
					if (cam.type != 41 && cam.type != 43) {
						float volume = settings.getRelativeVolume();
						int channel = settings.getSoundChannel();
						boolean requestFocus = settings.isRequestAudioFocus();
						soundPlayer.queue.add("cam_stop_voice.mp3");
						if (soundPlayer.mediaPlayer == null) {
							soundPlayer.volume = volume;
							soundPlayer.channel = channel;
							soundPlayer.requestAudioFocus = requestFocus;
							soundPlayer.playNext();
						}
					}
				}

			}
			// Вес превысил 10% расстояния до камеры - камера обнаружена
			if (cam.weight > distance*0.1 && !cam.notified) {
				cam.notified = true;
				// Запоминаем эту камеру в трипе
				recordCamera(cam);
				// Фиксируем событие
				int camId = cam.id;
				Bundle bundle = new Bundle();
				bundle.putInt("object_id", camId);
				// Logs an analytics event "object_detected" with the camera id.
				analytics.logEvent("object_detected", bundle);
				// Устанавливаем маркеры обнаружения камеры
				if (cam.isAverageSpeed()) {
					// A section start camera restarts analysis and points at the section's next
					// camera; any average-speed camera marks a section as in progress.
					if (cam.type == 41 || cam.avgSpeedType == 1) {
						reset();
						position.reset();
						currentCamera = cameraDatabase.getCamById(cam.next);
					}
					hasCurrentCamera = true;
				}
			}
			// Камера обнаружена, но еще не озвучена
			if (cam.weight > 0 && cam.notified && !cam.voiced) {
				// Озвучиваем, только если никакая другая камера не озвучена (в режиме всегда или для отдельного типа)
				boolean voiced = false;
				// Only one camera may hold the voiced flag's attention. If another is already
				// voiced, this one waits, and handleActiveCameras may voice it later when the car
				// is speeding.
				Iterator<ActiveCamera> itrVoiced = activeCameras.iterator();
				while (itrVoiced.hasNext()) {
					ActiveCamera vCam = itrVoiced.next();
					if (vCam.voiced) {
						voiced = true;
						break;
					}
				}
				if (
					!voiced && (
						settings.getAlertAlways() ||
						(settings.getAlertAlwaysType11() && cam.type == 11) ||
						(settings.getAlertAlwaysType12() && cam.type == 12) ||
						(settings.getAlertAlwaysType13() && cam.type == 13) ||
						(settings.getAlertAlwaysType3() && cam.type == 3) ||
						(settings.getAlertAlwaysType103() && cam.type == 103) ||
						(settings.getAlertAlwaysType107() && cam.type == 107)
					)
				){
					cam.voiced = true;
					if (settings.getSpeakOut()) {
						soundPlayer.announceAlert(cam.type, cam.directionType, cam.getSpeedLimit(settings.getVehicleMode()), settings.getSpeakDistance() ? distance : 0, countActiveAlerts() > 1, settings.getRelativeVolume(), settings.getSoundChannel(), settings.isRequestAudioFocus());
						// The section-start phrase follows for average-speed cameras that do not
						// end a section, except types 4, 41 and 43.
						if (cam.isAverageSpeed() && !cam.isSectionEnd()) {
							switch (cam.type) {
								case 4:
								case 41:
								case 43:
									break;
								default:
									float volume = settings.getRelativeVolume();
									int channel = settings.getSoundChannel();
									boolean requestFocus = settings.isRequestAudioFocus();
									soundPlayer.queue.add("average_speed_section_start.mp3");
									if (soundPlayer.mediaPlayer == null) {
										soundPlayer.volume = volume;
										soundPlayer.channel = channel;
										soundPlayer.requestAudioFocus = requestFocus;
										soundPlayer.playNext();
									}
							}
						}
					} else {
						float volume = settings.getRelativeVolume();
						int channel = settings.getSoundChannel();
						boolean requestFocus = settings.isRequestAudioFocus();
						soundPlayer.queue.add("alert.mp3");
						if (soundPlayer.mediaPlayer == null) {
							soundPlayer.volume = volume;
							soundPlayer.channel = channel;
							soundPlayer.requestAudioFocus = requestFocus;
							soundPlayer.playNext();
						}
					}
				}
			}
		}

		// This order matters: handleActiveCameras reads the notified and voiced flags set above,
		// and the section check uses the position updated before this call.
		handleActiveCameras();
		checkCurrentCamera();
		updateTruckCameras();
	}

	/**
	 * Projects the camera onto the heading and returns true for any positive forward distance;
	 * cameras not in activeCameras give false.
	 */
	public boolean isCameraAhead(int camId) {
		for (ActiveCamera cam: activeCameras) {
			if (cam.id == camId) {
				int distance = GeoUtils.haversineDistance(cam.latitude, cam.longitude, position.latitude, position.longitude);
				int forwardDistance = (int) Math.round(Math.cos((GeoUtils.bearing(cam.latitude, cam.longitude, position.latitude, position.longitude) - position.bearing) * 0.017453) * distance);
				return forwardDistance > 0;
			}
		}
		return false;
	}

	// Проверяет есть ли активные предупреждения с отображением на экране
	public final boolean hasActiveAlert() {
		try {
			for (ActiveCamera cam : activeCameras) {
				if (cam.notified) {
					return true;
				}
			}
		} catch (ConcurrentModificationException e) {
			Log.e("GPS_Antiradar", "Radar: ConcurrentModificationException detected in activeCamsHasVisualNotifications");
		}
		return false;
	}

	// Считает количество камер с активными предупреждениями
	public final int countActiveAlerts() {
		int count = 0;
		for (ActiveCamera cam : activeCameras) {
			if (cam.notified) {
				count++;
			}
		}
		return count;
	}

	public void cancelStopService() {
		stopHandler.removeCallbacks(stopServiceTask);
	}

	/**
	 * Checks foreground state again at fire time, so returning to the app before the deadline
	 * keeps the service running.
	 */
	public Runnable stopServiceTask = new Runnable() {
		@Override
		public void run() {
			cancelStopService();
			if (!MainApplication.isAppForeground) {
				// Создаем интент для остановки MainService
				Intent stopIntent = new Intent(MainApplication.appContext, MainService.class);
				// Останавливаем сервис
				MainApplication.appContext.stopService(stopIntent);
			}
		}
	};

	/**
	 * minDistance and currentDistance go back to -1 so the next section starts with no closest
	 * approach recorded.
	 */
	public void reset() {
		hasCurrentCamera = false;
		currentCamera = null;
		minDistance = -1;
		currentDistance = -1;
		position.reset();
	}

	public float getAmbushFactor() {
		return ambushFactor;
	}

	public float getAverageSpeed() {
		return position.getAverageSpeed();
	}

	/**
	 * Returns a new list of notified cameras, nearest first, measured from the current position.
	 */
	public ArrayList<CamRecord> getSortedAlerts() {
		ArrayList<CamRecord> alerts = new ArrayList<>();
		// Выбираем только обнаруженные камеры
		for (ActiveCamera cam : activeCameras) {
			if (cam.notified) {
				alerts.add(cam);
			}
		}
		// Сортируем по расстоянию
		Collections.sort(alerts, new Comparator<CamRecord>() {
			@Override
			public int compare(CamRecord cam1, CamRecord cam2) {
				int d1 = GeoUtils.haversineDistance(cam1.latitude, cam1.longitude, position.latitude, position.longitude);
				int d2 = GeoUtils.haversineDistance(cam2.latitude, cam2.longitude, position.latitude, position.longitude);
				return d1 > d2 ? 1 : -1;
			}
		});

		return alerts;
	}

	/**
	 * See the truckDistance field for the sign convention.
	 */
	public int getTruckDistance() {
		return truckDistance;
	}

	public int getCurrentDistance() {
		return currentDistance;
	}

	public String getGpsState() {
		return gpsState;
	}

	public Boolean getAlertActive() {
		return alertActive;
	}

	public ArrayList<Ambush> getAmbushes() {
		return ambushes;
	}

	public ArrayList<ActiveCamera> getActiveCameras() {
		return activeCameras;
	}

	public ArrayList<CamRecord> getNearbyCameras() {
		return nearbyCameras;
	}

	public CarState getPosition() {
		return position;
	}

	public Boolean getHasCurrentCamera() {
		return hasCurrentCamera;
	}

	public Boolean getEnabled() {
		return enabled;
	}

}
