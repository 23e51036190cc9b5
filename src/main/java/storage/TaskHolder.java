/*
 * Packs many unrelated callbacks into one class: each constructor sets mode and stores its two
 * arguments in param1 and param2, and each interface method casts those fields back to the types
 * its matching constructor stored. Only onEvent, resolveValue, toString and getSql branch on mode;
 * the others ignore it and cast the fields directly, so calling one on an instance from another
 * constructor can throw ClassCastException. The largest paths are the upload-response handler,
 * which deletes uploaded queue rows or requeues them, and the settings lookup, which caches values
 * under a shared class lock.
 */
package storage;

import app.tasks.BatchScheduler;
import app.measurement.FlagReader;
import app.measurement.FlagSource;
import app.measurement.SettingsObserver;
import app.measurement.SettingsCache;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Handler;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.g_2;
import com.google.android.gms.internal.ads.h2_2;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.m0_2;
import com.google.android.gms.internal.ads.z0_2;

import app.camera.icons.GeoUtils;

import analytics.MeasurementService;
import analytics.QueueStore;
import analytics.UploadCallback;

import completion.ResultSink;

import app.crash.report.CrashReport;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import adscore.LoadCallback;
import adscore.ByteSource;
import adscore.Binding;
import adscore.TaskExecutor;
import adscore.AdapterListener;
import adscore.AdExecutors;
import adscore.AdEventListener;
import adscore.RequestHandler;
import adscore.TrackIdSource;
import adscore.ValueConsumer;
import adscore.EventHandler;
import adscore.PackageTask;
import adscore.StreamFactory;
import adscore.PlaybackListener;
import adscore.PingStore;
import adscore.Stream;
import adscore.LoaderFactory;
import adscore.ParsableData;
import adscore.PackageService;
import adscore.Loader;
import adscore.TrackFormatBuilder;
import adscore.RequestSource;
import adscore.SessionTracker;
import adscore.TrackFormat;
import adscore.PlaybackCounters;
import adscore.AdEventHandler;
import adscore.TrackSinkFactory;
import adscore.ResponseSource;
import adscore.AdapterHolder;
import adscore.OfflinePing;
import adscore.ConfigReader;
import adscore.CompletionListener;
import adscore.ResponseHandler;
import adscore.SizedStream;
import adscore.BytePayload;
import adscore.Payload;
import adscore.LoaderConstants;
import adscore.SizedLoader;
import adscore.AdStateListener;
import adscore.TaskListener;
import adscore.StreamConstants;
import adscore.NameProvider;
import adscore.TrackSink;
import adscore.FailureListener;

import runtime.AdsRuntime;

import client.AdsClient;
import client.CountersTask;

import errors.AdFailure;

import framework.WrappedProgram;

import sync.LockGuard;

import transport.TransportKey;

import wrappers.ObjectHandle;

import diagnostics.Reporters;

import reporting.Reporter;

public class TaskHolder implements Bindable, LockGuard.Task, CompletionListener, EventHandler, com.google.android.gms.ads.mediation.b_2, ResponseHandler, LoaderFactory, StreamFactory, TaskListener, ValueConsumer, PackageTask, FlagSource, UploadCallback {
    // selects which of the behaviours below this instance provides
    public int mode;
    /**
     * param1 and param2 hold the two constructor arguments; the constructors for modes 2, 4, 5, 7,
     * 20 and 21 store them in swapped order, so each method's casts must follow its own
     * constructor.
     */
    public Object param1;
    public Object param2;

    /**
     * Leaves both fields null, which fits only methods that read neither field, such as
     * createBindings and createBindingsFor.
     */
    public TaskHolder() {
        this.mode = 18;
    }

    /**
     * Builds a mode 0 instance with a null argument array; getSql then returns str.
     */
    public TaskHolder(String str) {
        this(str, (Object[]) null);
    }
    /**
     * objArr is kept in param2 for bindArguments; with none, it binds nothing.
     */
    public TaskHolder(String str, Object[] objArr) {
        this.mode = 0;
        this.param1 = str;
        this.param2 = objArr;
    }

    /**
     * Mode 19: param2 gets one empty TrackSink slot per format, e.g. two formats give a two-slot
     * array of nulls; applyCaptionTracks fills it and parseSeiMessage reads it, so tracks must be
     * applied first.
     */
    public TaskHolder(List list) {
        this.mode = 19;
        this.param1 = list;
        this.param2 = new TrackSink[list.size()];
    }

    /**
     * Mode 17: getSql returns str, and since a String[] is an Object[], bindArguments would bind
     * each entry as a string or null.
     */
    public TaskHolder(String str, String[] strArr) {
        this.mode = 17;
        this.param1 = str;
        this.param2 = strArr;
    }

    public TaskHolder(BatchScheduler scheduler, TransportKey key) {
        this.mode = 1;
        this.param1 = scheduler;
        this.param2 = key;
    }

    /**
     * Loads from the scheduler's store by the key, both taken from the mode 1 constructor.
     */
    @Override
    public Object runQuery() {
        return ((BatchScheduler) this.param1).store.load((TransportKey) this.param2);
    }

    /**
     * Mode 2: the name is read once here; a RemoteException is logged and leaves param1 null, so
     * toString then returns null.
     */
    public TaskHolder(NameProvider provider) {
        this.mode = 2;
        this.param2 = provider;
        try {
            this.param1 = provider.getName();
        } catch (RemoteException e) {
            GeoUtils.logErrorWithCause("", e);
            this.param1 = null;
        }
    }

    /**
     * Mode 4 only. The state write and the onLoaded call both happen inside the synchronized
     * block, so the callback runs while that monitor is held.
     */
    @Override
    public void onCompleted() {
        z0_2 state = (z0_2) this.param2;
        synchronized (state.a) {
            state.g = 1;
            GeoUtils.isAdsAllowed();
            ((LoadCallback) this.param1).onLoaded();
        }
    }

    @Override
    public void onError(Throwable th) {
    }

    /**
     * Mode 8: wraps the stored bytes around a loader from the inner factory; the SizedLoader
     * receives the array length, e.g. 512 for a 512-byte array.
     */
    @Override
    public Loader createLoader() {
        LoaderFactory factory = (LoaderFactory) this.param1;
        byte[] bytes = (byte[]) this.param2;
        int flag = LoaderConstants.LOADER_FLAG;
        Loader loader = factory.createLoader();
        BytePayload payload = new BytePayload<>(bytes);
        return new SizedLoader(payload, bytes.length, loader);
    }

    /**
     * Mode 9: same wrapping as createLoader, but around a stream from the inner StreamFactory with
     * a ByteSource over the stored bytes.
     */
    @Override
    public Stream createStream() {
        StreamFactory factory = (StreamFactory) this.param1;
        byte[] bytes = (byte[]) this.param2;
        int flag = StreamConstants.STREAM_FLAG;
        Stream stream = factory.createStream();
        ByteSource source = new ByteSource(bytes);
        return new SizedStream(source, bytes.length, stream);
    }

    public TaskHolder(LoaderFactory factory, byte[] bArr) {
        this.mode = 8;
        this.param1 = factory;
        this.param2 = bArr;
    }

    public TaskHolder(StreamFactory factory, byte[] bArr) {
        this.mode = 9;
        this.param1 = factory;
        this.param2 = bArr;
    }

    public TaskHolder(RequestHandler handler, h2_2 adView) {
        this.mode = 10;
        this.param1 = handler;
        this.param2 = adView;
    }

    /**
     * Mode 11: hands the stored string and payload to the given object's b1, so obj must be an
     * h2_2.
     */
    @Override
    public void bindTo(Object obj) {
        ((h2_2) obj).b1((String) this.param1, (Payload) this.param2);
    }

    /**
     * Mode 13: starts the tracker before calling V on the view and then l on the result of a1().
     */
    @Override
    public void onStateChanged(boolean value) {
        SessionTracker tracker = (SessionTracker) this.param1;
        h2_2 adView = (h2_2) this.param2;
        tracker.start();
        adView.V();
        ((i2_2) adView.a1()).l();
    }

    public TaskHolder(String str, Payload payload) {
        this.mode = 11;
        this.param1 = str;
        this.param2 = payload;
    }

    /**
     * Mode 21, run after an upload finishes. The finally block clears uploading and calls
     * finishUpload on every path, including when an exception escapes.
     */
    @Override
    public void onUploadResponse(String str, int i, Throwable th, byte[] bArr, Map<String, List<String>> map) {
        MeasurementService service = (MeasurementService) this.param2;
        String str2 = (String) this.param1;
        service.assertOnWorker();
        service.ensureInitialized();
        try {
            // A null body becomes empty so the success log can report a size of 0.
            if (bArr == null) {
                bArr = new byte[0];
            }
            // Takes the ids of this upload's rows and clears the field; the list is iterated on
            // success and handed to requeue on failure.
            List<Long> list = service.pendingRowIds;
            service.pendingRowIds = null;
            // Only status 200 or 204 with no throwable counts as success; e.g. 200 with a
            // throwable goes to the retry branch.
            if ((i == 200 || i == 204) && th == null) {
                try {
                    // Success time is stamped and failureTime reset to 0 before any rows are
                    // deleted.
                    service.host.preferences().successTime.set(service.host.clock.now());
                    service.host.preferences().failureTime.set(0L);
                    service.scheduleNext();
                    service.host.log().verbose.logPair("Successful upload. Got network response. code, size", Integer.valueOf(i), Integer.valueOf(bArr.length));
                    // All deletes share one transaction; markSuccessful is reached only if the
                    // loop finishes without an exception escaping.
                    service.queueStore().beginTransaction();
                    try {
                        Iterator<Long> it = list.iterator();
                        while (it.hasNext()) {
                            Long rowId = it.next();
                            try {
                                QueueStore queue = service.queueStore();
                                long longValue = rowId.longValue();
                                queue.checkOnWorker();
                                queue.checkInitialized();
                                SQLiteDatabase database = queue.database();
                                String[] strArr = {String.valueOf(longValue)};
                                try {
                                    // Each id must delete exactly one row; any other count, such
                                    // as 0, is turned into an SQLiteException.
                                    if (database.delete("queue", "rowid=?", strArr) != 1) {
                                        throw new SQLiteException("Deleted fewer rows from queue than expected");
                                    }
                                } catch (SQLiteException e) {
                                    queue.log().error.log("Failed to delete a bundle in a queue table", e);
                                    throw e;
                                }
                            } catch (SQLiteException e) {
                                // A failing row is tolerated only if its id is in failedRowIds;
                                // otherwise the exception leaves the loop, skips markSuccessful,
                                // passes endTransaction, and lands in the outer catch.
                                List<Long> list2 = service.failedRowIds;
                                if (list2 == null || !list2.contains(rowId)) {
                                    throw e;
                                }
                            }
                        }
                        service.queueStore().markSuccessful();
                    } finally {
                        service.queueStore().endTransaction();
                    }
                    service.failedRowIds = null;
                    // With a connection and more pending rows it uploads again at once; otherwise
                    // nextUploadTime is reset to -1 before rescheduling.
                    if (service.network().isConnected() && service.hasPendingUploads()) {
                        service.uploadNow();
                    } else {
                        service.nextUploadTime = -1L;
                        service.scheduleNext();
                    }
                    // Zero re-enables uploads; the catch below instead records the elapsed clock
                    // as disabledSince.
                    service.disabledSince = 0L;
                } catch (SQLiteException e) {
                    service.host.log().error.log("Database error while trying to delete uploaded bundles", e);
                    service.disabledSince = service.host.clock.elapsed();
                    service.host.log().verbose.log("Disable upload, time", Long.valueOf(service.disabledSince));
                }
            } else {
                // Failure path: the failure time is stamped, the taken ids go back through
                // requeue, and the next attempt is scheduled.
                service.host.log().verbose.logPair("Network upload failed. Will retry later. code, error", Integer.valueOf(i), th);
                service.host.preferences().failureTime.set(service.host.clock.now());
                // 503 and 429 (service unavailable, too many requests) also stamp backoffTime.
                if (i == 503 || i == 429) {
                    service.host.preferences().backoffTime.set(service.host.clock.now());
                }
                service.queueStore().requeue(list);
                service.scheduleNext();
            }
        } finally {
            service.uploading = false;
            service.finishUpload();
        }
    }

    /**
     * Mode 19. For each index i, advances the id source, creates a sink with track(trackId, 3),
     * sets a rebuilt format on it, and stores it in param2[i].
     */
    public void applyCaptionTracks(TrackSinkFactory sinkFactory, TrackIdSource idSource) {
        int i = 0;
        while (i < ((TrackSink[]) this.param2).length) {
            idSource.advance();
            TrackSink sink = sinkFactory.track(idSource.trackId(), 3);
            TrackFormat format = (TrackFormat) ((List) this.param1).get(i);
            String str = format.mimeType;
            // z is true only for application/cea-608 or application/cea-708; a null mimeType gives
            // false because equals is called on the literal.
            boolean z = "application/cea-608".equals(str) || "application/cea-708".equals(str);
            String valueOf = String.valueOf(str);
            com.google.android.gms.internal.ads.e_2.h(z, valueOf.length() != 0 ? "Invalid closed caption mime type provided: ".concat(valueOf) : new String("Invalid closed caption mime type provided: "));
            // The new format copies mimeType, flags, language, channel and initData, but takes its
            // id from idSource.formatId().
            TrackFormatBuilder builder = new TrackFormatBuilder();
            builder.id = idSource.formatId();
            builder.mimeType = str;
            builder.flags = format.flags;
            builder.language = format.language;
            builder.channel = format.channel;
            builder.initData = format.initData;
            sink.setFormat(new TrackFormat(builder));
            ((TrackSink[]) this.param2)[i] = sink;
            i++;
        }
    }

    /**
     * Ignores mode and both fields; returns a single binding of the handler to the background
     * executor.
     */
    public Set<Binding<AdStateListener>> createBindingsFor(AdEventHandler handler) {
        TaskExecutor executor = AdExecutors.BACKGROUND;
        return Collections.singleton(new Binding(handler, executor));
    }

    /**
     * Mode 5 reports to the AdapterListener three times in order: internal error, code with
     * message, then code; a RemoteException from any call is logged and skips the remaining calls.
     * Other modes, such as 6, pass the internal error to the FailureListener in param1.
     */
    @Override
    public void onEvent(AdFailure failure) {
        switch (this.mode) {
            case 5:
                try {
                    String canonicalName = ((AdapterHolder) this.param2).adapter.getClass().getCanonicalName();
                    String str = failure.message;
                    String str2 = failure.source;
                    StringBuilder sb = new StringBuilder(String.valueOf(canonicalName).length() + 87 + String.valueOf(str).length() + String.valueOf(str2).length());
                    ((AdapterListener) this.param1).reportError(failure.toInternal());
                    ((AdapterListener) this.param1).reportErrorMessage(failure.code, failure.message);
                    ((AdapterListener) this.param1).reportErrorCode(failure.code);
                    return;
                } catch (RemoteException e) {
                    GeoUtils.logErrorWithCause("", e);
                    return;
                }
            default:
                try {
                    ((FailureListener) this.param1).onFailure(failure.toInternal());
                    return;
                } catch (RemoteException e) {
                    GeoUtils.logErrorWithCause("", e);
                    return;
                }
        }
    }

    /**
     * Same single background binding as createBindingsFor, typed for AdEventListener.
     */
    public Set<Binding<AdEventListener>> createBindings(AdEventHandler handler) {
        TaskExecutor executor = AdExecutors.BACKGROUND;
        return Collections.singleton(new Binding(handler, executor));
    }

    public TaskHolder(Context context, String str) {
        this.mode = 7;
        this.param2 = context;
        this.param1 = str;
    }

    /**
     * Mode 7: param2 is the Context and param1 the string; registers a handle wrapping the context
     * with that string and the context's own package name.
     */
    @Override
    public void registerPackage(PackageService packageService) {
        Context context = (Context) this.param2;
        String str = (String) this.param1;
        packageService.register(new ObjectHandle(context), str, context.getPackageName());
    }

    /**
     * Mode 16: param1 is null when the constructor got no listener, so nothing is posted then;
     * otherwise a CountersTask for this holder and the counters goes to the handler.
     */
    public void notifyCompleted(PlaybackCounters counters) {
        synchronized (counters) {
        }
        Handler handler = (Handler) this.param1;
        if (handler != null) {
            handler.post(new CountersTask(this, counters));
        }
    }

    /**
     * Mode 19. Needs 9 bytes: two 4-byte ints and one unsigned byte, so 8 remaining returns
     * without reading. Only when all three match the fixed values are the time, data and the
     * param2 sinks from applyCaptionTracks passed on.
     */
    public void parseSeiMessage(long j, ParsableData data) {
        if (data.remaining() < 9) {
            return;
        }
        int first = data.readInt();
        int second = data.readInt();
        int type = data.readUnsignedByte();
        if (first == 434 && second == 1195456820 && type == 3) {
            com.google.android.gms.internal.ads.e_2.g(j, data, (TrackSink[]) this.param2);
        }
    }

    /**
     * Mode 22: a null exception completes the sink successfully with the stored report; a non-null
     * one fails it.
     */
    public void onTaskFailure(Exception exc) {
        ResultSink sink = (ResultSink) this.param1;
        CrashReport report = (CrashReport) this.param2;
        Reporter reporter = Reporters.DEFAULT;
        if (exc != null) {
            sink.fail(exc);
        } else {
            sink.succeed(report);
        }
    }

    public TaskHolder(ResultSink sink, CrashReport report) {
        this.mode = 22;
        this.param1 = sink;
        this.param2 = report;
    }

    public TaskHolder(MeasurementService service, String str) {
        this.mode = 21;
        this.param2 = service;
        this.param1 = str;
    }

    /**
     * Mode 20: resolveValue's default branch looks up str as a key through the reader's content
     * resolver.
     */
    public TaskHolder(FlagReader reader, String str) {
        this.mode = 20;
        this.param2 = reader;
        this.param1 = str;
    }

    /**
     * Mode 3 reads through the stored ConfigReader; every other mode runs the settings lookup,
     * which expects the mode 20 fields, a FlagReader in param2 and the key in param1.
     */
    @Override
    public Object resolveValue() {
        switch (this.mode) {
            case 3:
                m0_2 source = (m0_2) this.param1;
                return ((ConfigReader) this.param2).read(source.e);
            default: {
                FlagReader reader = (FlagReader) this.param2;
                String key = (String) this.param1;
                ContentResolver contentResolver = reader.context.getContentResolver();
                Uri contentUri = SettingsCache.contentUri;
                Object version;
                // Cache setup, cache hits and the prefix bulk load all run under the SettingsCache
                // class lock; the single-key query below runs after it is released.
                synchronized (SettingsCache.class) {
                    // First use creates the map and version token and registers one
                    // SettingsObserver on contentUri, descendants included.
                    if (SettingsCache.values == null) {
                        SettingsCache.invalidated.set(false);
                        SettingsCache.values = new HashMap<>();
                        SettingsCache.version = new Object();
                        SettingsCache.prefixesLoaded = false;
                        contentResolver.registerContentObserver(SettingsCache.contentUri, true, new SettingsObserver());
                    } else if (SettingsCache.invalidated.getAndSet(false)) {
                        SettingsCache.values.clear();
                        SettingsCache.boolCache.clear();
                        SettingsCache.intCache.clear();
                        SettingsCache.longCache.clear();
                        SettingsCache.floatCache.clear();
                        SettingsCache.version = new Object();
                        SettingsCache.prefixesLoaded = false;
                    }
                    // Captured under the lock and handed to store together with the query result
                    // after the lock is released.
                    version = SettingsCache.version;
                    // containsKey makes a cached null a hit, so a key stored as absent returns
                    // null without another query.
                    if (SettingsCache.values.containsKey(key)) {
                        return SettingsCache.values.get(key);
                    }
                    // keys under a known prefix are loaded together in one query
                    for (String prefix : SettingsCache.prefixes) {
                        if (key.startsWith(prefix)) {
                            // After a bulk load that filled the map, a prefixed key missing from
                            // it resolves to null; if the map is empty the bulk query runs again.
                            if (SettingsCache.prefixesLoaded && !SettingsCache.values.isEmpty()) {
                                return null;
                            }
                            HashMap<String, String> values = SettingsCache.values;
                            // One query on prefixUri with the prefixes as selection args; each row
                            // gives column 0 as key and column 1 as value.
                            Cursor cursor = contentResolver.query(SettingsCache.prefixUri, null, null, SettingsCache.prefixes, null);
                            TreeMap<String, String> map = new TreeMap<>();
                            if (cursor != null) {
                                try {
                                    while (cursor.moveToNext()) {
                                        map.put(cursor.getString(0), cursor.getString(1));
                                    }
                                } finally {
                                    cursor.close();
                                }
                            }
                            values.putAll(map);
                            SettingsCache.prefixesLoaded = true;
                            return SettingsCache.values.get(key);
                        }
                    }
                }
                Cursor cursor = contentResolver.query(contentUri, null, null, new String[]{key}, null);
                // A null cursor returns null without caching, so the next call queries again.
                if (cursor == null) {
                    return null;
                }
                String value = null;
                try {
                    // No row stores null so later lookups hit the cache; otherwise column 1 is
                    // stored and returned.
                    if (!cursor.moveToFirst()) {
                        SettingsCache.store(version, key, null);
                    } else {
                        String string = cursor.getString(1);
                        if (string != null && string.equals(null)) {
                            string = null;
                        }
                        SettingsCache.store(version, key, string);
                        if (string != null) {
                            value = string;
                        }
                    }
                } finally {
                    cursor.close();
                }
                return value;
            }
        }
    }

    /**
     * Mode 14 with only param1 set; the ResponseSource constructor below uses the same mode but
     * sets only param2.
     */
    public TaskHolder(RequestSource source) {
        this.mode = 14;
        this.param1 = source;
        this.param2 = null;
    }

    public TaskHolder(ResponseSource source) {
        this.mode = 14;
        this.param1 = null;
        this.param2 = source;
    }

    public TaskHolder(SessionTracker tracker, h2_2 adView) {
        this.mode = 13;
        this.param1 = tracker;
        this.param2 = adView;
    }

    public TaskHolder(PingStore store, OfflinePing ping) {
        this.mode = 12;
        this.param1 = store;
        this.param2 = ping;
    }

    /**
     * Mode 12: obj must be the SQLiteDatabase. Inserts one row into offline_buffered_pings with
     * event_state as ping.state minus 1 (e.g. 2 becomes 1), then initializes the client when g_2.c
     * returns one; the result is null on every path that returns.
     */
    @Override
    public Object insertPingRecord(Object obj) {
        SQLiteDatabase sQLiteDatabase = (SQLiteDatabase) obj;
        PingStore store = (PingStore) this.param1;
        OfflinePing ping = (OfflinePing) this.param2;
        Objects.requireNonNull(store);
        ContentValues contentValues = new ContentValues();
        contentValues.put("timestamp", Long.valueOf(ping.timestamp));
        contentValues.put("gws_query_id", (String) ping.queryId);
        contentValues.put("url", (String) ping.url);
        contentValues.put("event_state", Integer.valueOf(ping.state - 1));
        sQLiteDatabase.insert("offline_buffered_pings", null, contentValues);
        g_2 utilities = AdsRuntime.instance.utilities;
        AdsClient client = g_2.c(store.context);
        if (client != null) {
            try {
                Context context = store.context;
                client.initialize(new ObjectHandle(context));
            } catch (RemoteException e) {
                GeoUtils.isAdsAllowed();
            }
        }
        return null;
    }

    public TaskHolder(m0_2 source, ConfigReader reader) {
        this.mode = 3;
        this.param1 = source;
        this.param2 = reader;
    }

    /**
     * param2 gets the state and param1 the callback, the order onCompleted casts them in.
     */
    public TaskHolder(z0_2 state, LoadCallback callback) {
        this.mode = 4;
        this.param2 = state;
        this.param1 = callback;
    }

    public TaskHolder(AdapterHolder holder, AdapterListener listener) {
        this.mode = 5;
        this.param2 = holder;
        this.param1 = listener;
    }

    public TaskHolder(FailureListener failureListener, AdapterListener listener) {
        this.mode = 6;
        this.param1 = failureListener;
        this.param2 = listener;
    }

    /**
     * requireNonNull applies to the handler only when listener is non-null; with a null listener
     * the handler is dropped and param1 stays null.
     */
    public TaskHolder(Handler handler, PlaybackListener listener) {
        this.mode = 16;
        Handler handler2 = listener != null ? Objects.requireNonNull(handler) : null;
        this.param1 = handler2;
        this.param2 = listener;
    }

    /**
     * Mode 2 returns the name read at construction, which is null if that read failed.
     */
    @Override
    public String toString() {
        switch (this.mode) {
            case 2:
                return (String) this.param1;
            default:
                return super.toString();
        }
    }

    /**
     * Binds param2's entries to 1-based indexes because i is incremented before binding; e.g.
     * {"a", 5, null} gives bindString(1), bindLong(2), bindNull(3). Floats widen to double, Long,
     * Integer, Short and Byte all bind as long, and booleans bind as 1 or 0. The target must be a
     * WrappedProgram, and any other value type throws IllegalArgumentException naming the value
     * and index.
     */
    @Override
    public void bindArguments(BindingTarget binding) {
        Object[] objArr = (Object[]) this.param2;
        if (objArr != null) {
            int length = objArr.length;
            int i = 0;
            while (i < length) {
                Object obj = objArr[i];
                i++;
                if (obj == null) {
                    ((WrappedProgram) binding).statement.bindNull(i);
                } else if (obj instanceof byte[]) {
                    ((WrappedProgram) binding).statement.bindBlob(i, (byte[]) obj);
                } else if (obj instanceof Float) {
                    ((WrappedProgram) binding).statement.bindDouble(i, ((Number) obj).floatValue());
                } else if (obj instanceof Double) {
                    ((WrappedProgram) binding).statement.bindDouble(i, ((Double) obj).doubleValue());
                } else if (obj instanceof Long) {
                    ((WrappedProgram) binding).statement.bindLong(i, ((Number) obj).longValue());
                } else if (obj instanceof Integer) {
                    ((WrappedProgram) binding).statement.bindLong(i, ((Number) obj).intValue());
                } else if (obj instanceof Short) {
                    ((WrappedProgram) binding).statement.bindLong(i, ((Number) obj).shortValue());
                } else if (obj instanceof Byte) {
                    ((WrappedProgram) binding).statement.bindLong(i, ((Number) obj).byteValue());
                } else if (obj instanceof String) {
                    ((WrappedProgram) binding).statement.bindString(i, (String) obj);
                } else if (obj instanceof Boolean) {
                    ((WrappedProgram) binding).statement.bindLong(i, ((Boolean) obj).booleanValue() ? 1L : 0L);
                } else {
                    throw new IllegalArgumentException("Cannot bind " + obj + " at index " + i + " Supported types: null, byte[], float, double, long, int, short, byte, string");
                }
            }
        }
    }

    /**
     * Returns param1 as the SQL for every mode; a non-String param1 throws ClassCastException.
     */
    @Override
    public String getSql() {
        switch (this.mode) {
            case 0:
                return (String) this.param1;
            default:
                return (String) this.param1;
        }
    }
}
