/*
 * Packs one of many deferred actions into a single Runnable. Each constructor stores a fixed
 * numeric kind and two argument objects, and run() switches on kind, casts the arguments back to
 * the types that constructor took, and performs that action. The actions cover sign-in results,
 * player errors and metadata, content fetching, script engine loading, remote calls, overlay
 * launch, app set ID storage, measurement service calls, task continuations and one-shot provider
 * delivery. No state is shared between kinds; each run uses only its own two arguments and what
 * they reference.
 */
package ads.dispatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.a5_2;
import com.google.android.gms.internal.ads.c2_2;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.i2_2;
import com.google.android.gms.internal.ads.j1_2;
import com.google.android.gms.internal.ads.k2_2;
import com.google.android.gms.internal.ads.l1_2;
import com.google.android.gms.internal.ads.r4_2;
import com.google.android.gms.internal.ads.w1_2;
import com.google.android.gms.internal.ads.y0_2;
import com.google.android.gms.internal.ads.z0_2;
import com.google.android.gms.internal.ads.zzbyf;

import measurement.AppMetadata;
import measurement.ConditionalProperty;
import measurement.EventFrontend;
import measurement.EventParcel;
import measurement.MeasurementFlags;
import measurement.MeasurementService;
import measurement.MeasurementServiceImpl;
import measurement.RemoteServiceConnection;
import measurement.ServiceClient;
import measurement.UserProperty;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import adcore.ActiveViewNotifier;
import adcore.AdConfig;
import adcore.AdEvent;
import adcore.AdLoaderQueue;
import adcore.EngineConfig;
import adcore.EngineGmsgHandler;
import adcore.EngineLoadListener;
import adcore.EngineTimeout;
import adcore.ErrorListener;
import adcore.EventSink;
import adcore.Flag;
import adcore.Flags;
import adcore.GmsgAdapter;
import adcore.GmsgClient;
import adcore.GmsgForwarder;
import adcore.HtmlLoader;
import adcore.ImpressionReporter;
import adcore.ListenerHolder;
import adcore.LoadErrorEvent;
import adcore.LoadListener;
import adcore.Marker;
import adcore.NativeMediaPlayer;
import adcore.PageLoadCallback;
import adcore.PlatformInfo;
import adcore.PlayerEventListener;
import adcore.PlayerListener;
import adcore.PlayerView;
import adcore.RemoteAdapter;
import adcore.RemoteListener;
import adcore.Response;
import adcore.ResponseListener;
import adcore.ResponseRelay;
import adcore.SharedState;
import adcore.StreamPlayer;
import adcore.VideoFormat;
import adcore.WebViewHolder;

import adview.UrlLoader;

import account.AccountHandle;
import account.AccountResponse;
import ads.banner.RemoteTarget;
import app.camera.icons.GeoUtils;
import app.measurement.FeatureGate;
import app.tasks.TaggedRunnable;
import appset.AppSetIdStore;
import appset.AppSetStorageException;
import appsetdata.AppSetIdResult;
import components.ComponentRuntime;
import components.DeferredHandler;
import components.EmptyProvider;
import components.LateProvider;
import connection.ConnectionStatus;
import holders.CallbackHolder;
import inject.ProviderHandler;
import inject.ValueProvider;
import loaders.LoaderOwner;
import overlay.AdOverlayLauncher;
import services.AdServices;
import signin.SignInResponse;
import storage.TaskHolder;
import structs.CountPair;
import tasks.ContinuationRunner;
import tasks.ExecutionFailure;
import tasks.Operation;
import tasks.SuccessMapper;
import tasks.TaskContinuation;
import tasks.TaskSource;
import tasks.TaskThreads;
import wrapping.RemoteWrapper;

/**
 * Runnable that performs one of several deferred actions, selected by {@code kind}.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch taken in run(). Each constructor sets one fixed value from 0 to 27, and
     * 27 is served by the default branch.
     */
    public final int kind;
    /**
     * Holds one of the two arguments, with a role that depends on kind. Some constructors store
     * their first parameter here and others their second, so this slot does not follow parameter
     * order.
     */
    public final Object firstArg;
    /**
     * The other argument slot. Like firstArg, which parameter lands here varies by constructor, so
     * run() must read each kind's slots exactly as its constructor filled them.
     */
    public final Object secondArg;

    /**
     * Kind 0. The response goes to firstArg and the flow to secondArg, the reverse of parameter
     * order.
     */
    public DispatchTask(SignInFlow signInFlow, SignInResponse signInResponse) {
        kind = 0;
        secondArg = signInFlow;
        firstArg = signInResponse;
    }

    /**
     * Kind 3. The exception is firstArg and the error event is secondArg.
     */
    public DispatchTask(LoadErrorEvent loadErrorEvent, IOException iOException) {
        kind = 3;
        firstArg = iOException;
        secondArg = loadErrorEvent;
    }

    /**
     * Kind 1. Relay and response keep parameter order.
     */
    public DispatchTask(ResponseRelay responseRelay, Response response) {
        kind = 1;
        firstArg = responseRelay;
        secondArg = response;
    }

    /**
     * Kind 4. The video format is stored as firstArg and the other argument as secondArg.
     */
    public DispatchTask(e3_2 e3_2Var, VideoFormat videoFormat) {
        kind = 4;
        firstArg = videoFormat;
        secondArg = e3_2Var;
    }

    /**
     * Kind 2. The shared state is firstArg and the owner is secondArg.
     */
    public DispatchTask(LoaderOwner loaderOwner, SharedState sharedState) {
        kind = 2;
        secondArg = loaderOwner;
        firstArg = sharedState;
    }

    /**
     * Kind 9. The overlay parcel is firstArg and is passed to the launcher in run().
     */
    public DispatchTask(zzbyf zzbyfVar, AdOverlayInfoParcel adOverlayInfoParcel) {
        kind = 9;
        secondArg = zzbyfVar;
        firstArg = adOverlayInfoParcel;
    }

    /**
     * Kind 17. In run(), str is loaded as a URL into this web view.
     */
    public DispatchTask(WebView webView, String str) {
        kind = 17;
        firstArg = webView;
        secondArg = str;
    }

    /**
     * Kind 5. The view is firstArg and the other argument is secondArg.
     */
    public DispatchTask(com.google.android.gms.internal.ads.o_2 o_2Var, View view) {
        kind = 5;
        secondArg = o_2Var;
        firstArg = view;
    }

    /**
     * Kind 6. In run(), str is passed to a call reached through the first argument.
     */
    public DispatchTask(y0_2 y0_2Var, String str) {
        kind = 6;
        firstArg = y0_2Var;
        secondArg = str;
    }

    /**
     * Kind 7. In run(), an engine is created from the first argument, and its outcome is reported
     * to the listener.
     */
    public DispatchTask(z0_2 z0_2Var, EngineLoadListener engineLoadListener) {
        kind = 7;
        firstArg = z0_2Var;
        secondArg = engineLoadListener;
    }

    /**
     * Kind 8. The target is firstArg and the adapter is secondArg, reversed from parameter order.
     */
    public DispatchTask(RemoteAdapter remoteAdapter, RemoteTarget remoteTarget) {
        kind = 8;
        firstArg = remoteTarget;
        secondArg = remoteAdapter;
    }

    /**
     * Kind 10. The platform MediaPlayer is firstArg and the wrapper is secondArg.
     */
    public DispatchTask(NativeMediaPlayer nativeMediaPlayer, MediaPlayer mediaPlayer) {
        kind = 10;
        secondArg = nativeMediaPlayer;
        firstArg = mediaPlayer;
    }

    /**
     * Kind 11. In run(), str is parsed as a URI and forwarded to the owner's web view client.
     */
    public DispatchTask(GmsgForwarder gmsgForwarder, String str) {
        kind = 11;
        firstArg = gmsgForwarder;
        secondArg = str;
    }

    /**
     * Kind 12. The JSON object is pushed to the notifier's ad web view.
     */
    public DispatchTask(ActiveViewNotifier activeViewNotifier, JSONObject jSONObject) {
        kind = 12;
        firstArg = activeViewNotifier;
        secondArg = jSONObject;
    }

    /**
     * Kind 13. Only whether the view group is null matters to run().
     */
    public DispatchTask(ImpressionReporter impressionReporter, ViewGroup viewGroup) {
        kind = 13;
        firstArg = impressionReporter;
        secondArg = viewGroup;
    }

    /**
     * Kind 14. In run(), the request is resubmitted to the queue's executor.
     */
    public DispatchTask(AdLoaderQueue adLoaderQueue, a2_2 a2_2Var) {
        kind = 14;
        firstArg = adLoaderQueue;
        secondArg = a2_2Var;
    }

    /**
     * Kind 15. The event is delivered through the holder's listener.
     */
    public DispatchTask(ListenerHolder listenerHolder, AdEvent adEvent) {
        kind = 15;
        firstArg = listenerHolder;
        secondArg = adEvent;
    }

    /**
     * Kind 16. The marker only selects this overload over kind 15 and is not stored; run() casts
     * the holder's listener differently from kind 15.
     */
    public DispatchTask(ListenerHolder listenerHolder, AdEvent adEvent, Marker marker) {
        kind = 16;
        firstArg = listenerHolder;
        secondArg = adEvent;
    }

    /**
     * Kind 18. In run(), exc is handed to the holder's target as an error.
     */
    public DispatchTask(TaskHolder taskHolder, Exception exc) {
        kind = 18;
        firstArg = taskHolder;
        secondArg = exc;
    }

    /**
     * Kind 19. In run(), the task source is completed with a stored or newly created app set ID,
     * or with a storage failure.
     */
    public DispatchTask(AppSetIdStore appSetIdStore, TaskSource taskSource) {
        kind = 19;
        firstArg = appSetIdStore;
        secondArg = taskSource;
    }

    /**
     * Kind 20. The metadata is firstArg and the service is secondArg.
     */
    public DispatchTask(MeasurementServiceImpl measurementServiceImpl, AppMetadata appMetadata) {
        kind = 20;
        firstArg = appMetadata;
        secondArg = measurementServiceImpl;
    }

    /**
     * Kind 21. The bundle describes a conditional user property that run() validates and sends.
     */
    public DispatchTask(EventFrontend eventFrontend, Bundle bundle) {
        kind = 21;
        firstArg = bundle;
        secondArg = eventFrontend;
    }

    /**
     * Kind 22. The Boolean is the enabled value applied to the frontend.
     */
    public DispatchTask(EventFrontend eventFrontend, Boolean bool) {
        kind = 22;
        firstArg = bool;
        secondArg = eventFrontend;
    }

    /**
     * Kind 23. The metadata is firstArg and the client is secondArg.
     */
    public DispatchTask(ServiceClient serviceClient, AppMetadata appMetadata) {
        kind = 23;
        firstArg = appMetadata;
        secondArg = serviceClient;
    }

    /**
     * Kind 24. The newly bound service is firstArg and the connection is secondArg.
     */
    public DispatchTask(RemoteServiceConnection remoteServiceConnection, MeasurementService measurementService) {
        kind = 24;
        firstArg = measurementService;
        secondArg = remoteServiceConnection;
    }

    /**
     * Kind 25. In run(), the runner's continuation is applied to the whole operation.
     */
    public DispatchTask(ContinuationRunner continuationRunner, Operation operation) {
        kind = 25;
        firstArg = operation;
        secondArg = continuationRunner;
    }

    /**
     * Kind 26. The marker only selects this overload and is not stored. In run(), the runner's
     * mapper is applied to the operation's result rather than to the operation itself.
     */
    public DispatchTask(ContinuationRunner continuationRunner, Operation operation, Marker marker) {
        kind = 26;
        firstArg = operation;
        secondArg = continuationRunner;
    }

    /**
     * Kind 27, served by the default branch, which delivers the value provider to the late
     * provider once.
     */
    public DispatchTask(LateProvider lateProvider, ValueProvider valueProvider) {
        kind = 27;
        firstArg = lateProvider;
        secondArg = valueProvider;
    }

    @Override
    public void run() {
        // Each case casts firstArg and secondArg back to the types its constructor stored. A
        // mismatch would surface here as a ClassCastException, not at construction time.
        switch (kind) {
            case 0:
                SignInFlow signInFlow = (SignInFlow) secondArg;
                SignInResponse signInResponse = (SignInResponse) firstArg;
                // The outer status covers the sign-in itself. Only when it succeeds is the nested
                // account response checked, and a failure at either level goes to
                // handleSignInFailure with that level's status.
                ConnectionStatus status = signInResponse.connectionResult;
                if (status.isSuccess()) {
                    AccountResponse accountResponse = signInResponse.accountResponse;
                    // A successful sign-in that carries no account response throws
                    // NullPointerException here.
                    Objects.requireNonNull(accountResponse, "null reference");
                    status = accountResponse.connectionResult;
                    if (status.isSuccess()) {
                        ApiConnection connection = (ApiConnection) signInFlow.listener;
                        AccountHandle accountHandle = accountResponse.getAccountHandle();
                        Set<Scope> scopes = signInFlow.scopes;
                        Objects.requireNonNull(connection);
                        // A successful result that is missing either the account handle or the
                        // scopes is treated as a failure with status code 4.
                        if (accountHandle == null || scopes == null) {
                            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                            connection.handleSignInFailure(new ConnectionStatus(4));
                        } else {
                            connection.accountHandle = accountHandle;
                            connection.scopes = scopes;
                            // When the connection is not ready, the handle and scopes are only
                            // stored and no connect call is made.
                            if (connection.ready) {
                                connection.client.connect(accountHandle, scopes);
                            }
                        }
                    } else {
                        String statusText = String.valueOf(status);
                        // The capacity is only an initial size hint; the builder grows if the
                        // status text is longer.
                        StringBuilder message = new StringBuilder(statusText.length() + 48);
                        message.append("Sign-in succeeded with resolve account failure: ");
                        message.append(statusText);
                        Log.wtf("SignInCoordinator", message.toString(), new Exception());
                        ((ApiConnection) signInFlow.listener).handleSignInFailure(status);
                    }
                } else {
                    ((ApiConnection) signInFlow.listener).handleSignInFailure(status);
                }
                ((com.google.android.gms.common.internal.a_2) signInFlow.client).p();
                return;
            case 1:
                // The response is delivered to the relay's listener on whichever thread runs this
                // task.
                ResponseRelay responseRelay = (ResponseRelay) firstArg;
                Response response = (Response) secondArg;
                ResponseListener responseListener = (ResponseListener) responseRelay.listener;
                int responseSdkLevel = PlatformInfo.sdkLevel;
                responseListener.onResponse(response);
                return;
            case 2:
                synchronized ((SharedState) firstArg) {
                }
                return;
            case 3:
                // Load failures go to the player's event listener. The detailedErrors setting
                // picks onException over onError, and with no listener the error is dropped.
                IOException loadException = (IOException) firstArg;
                LoadListener loadListener = ((LoadErrorEvent) secondArg).listener;
                StreamPlayer streamPlayer = (StreamPlayer) loadListener;
                PlayerEventListener playerEventListener = streamPlayer.eventListener;
                if (playerEventListener != null) {
                    if (streamPlayer.settings.detailedErrors) {
                        playerEventListener.onException("onLoadException", loadException);
                        return;
                    } else {
                        playerEventListener.onError("onLoadError", loadException);
                        return;
                    }
                }
                return;
            case 4:
                // Video format metadata is reported only when the reportMetadataEvents flag is on,
                // the player view is still referenced, and a format is present.
                PlayerListener playerListener = (PlayerListener) ((e3_2) secondArg).c;
                VideoFormat videoFormat = (VideoFormat) firstArg;
                // viewRef.get() can yield null once the view is no longer referenced, and the
                // check below then skips reporting.
                EventSink videoSink = (PlayerView) ((StreamPlayer) playerListener).viewRef.get();
                Flag<Boolean> metadataFlag = Flags.reportMetadataEvents;
                if (AdConfig.instance.reader.get(metadataFlag).booleanValue() && videoSink != null && videoFormat != null) {
                    HashMap videoMetadata = new HashMap();
                    videoMetadata.put("frameRate", String.valueOf(videoFormat.frameRate));
                    videoMetadata.put("bitRate", String.valueOf(videoFormat.bitrate));
                    int width = videoFormat.width;
                    int height = videoFormat.height;
                    // For example, width 1280 and height 720 give "1280x720". The capacity 23 fits
                    // two signed int values of up to 11 characters each plus the separator.
                    StringBuilder resolution = new StringBuilder(23);
                    resolution.append(width);
                    resolution.append("x");
                    resolution.append(height);
                    videoMetadata.put("resolution", resolution.toString());
                    videoMetadata.put("videoMime", videoFormat.containerMime);
                    videoMetadata.put("videoSampleMime", videoFormat.sampleMime);
                    videoMetadata.put("videoCodec", videoFormat.codecs);
                    videoSink.dispatch("onMetadataEvent", videoMetadata);
                    return;
                }
                return;
            case 5:
                // Builds a content object from the fetcher's fields, skips the view when its tag
                // matches, and otherwise measures the view and may queue the content.
                com.google.android.gms.internal.ads.o_2 contentFetcher = (com.google.android.gms.internal.ads.o_2) secondArg;
                View view = (View) firstArg;
                Objects.requireNonNull(contentFetcher);
                try {
                    com.google.android.gms.internal.ads.k_2 content = new com.google.android.gms.internal.ads.k_2(contentFetcher.f_4, contentFetcher.g, contentFetcher.h, contentFetcher.i, contentFetcher.j, contentFetcher.k, contentFetcher.l, contentFetcher.o);
                    Context appContext = AdServices.instance.contextHolder.getContext();
                    // The tag comparison needs both an app context and a non-empty m. Without
                    // either, the view is always processed.
                    if (appContext != null && !TextUtils.isEmpty(contentFetcher.m)) {
                        String fetchedTag = contentFetcher.m;
                        // The tag key is the resource id found by the name in the contentTagIdName
                        // flag, looked up as an id in the app's own package.
                        String viewTag = (String) view.getTag(appContext.getResources().getIdentifier(AdConfig.instance.reader.get(Flags.contentTagIdName), "id", appContext.getPackageName()));
                        if (viewTag != null && viewTag.equals(fetchedTag)) {
                            return;
                        }
                    }
                    CountPair counts = contentFetcher.a(view, content);
                    content.b();
                    // The content goes on only if at least one count is nonzero and, when the
                    // second count is zero, k is nonzero. For example, counts (3, 0) with k equal
                    // to 0 return without queuing.
                    if ((counts.first != 0 || counts.second != 0) && (counts.second != 0 || content.k != 0)) {
                        // When the second count is zero, content already in the queue's list is
                        // not added again. The membership check runs under the queue's lock.
                        if (counts.second == 0) {
                            com.google.android.gms.internal.ads.l_2 contentQueue = contentFetcher.d;
                            boolean alreadyQueued = false;
                            synchronized (contentQueue.b) {
                                if (((List) contentQueue.d).contains(content)) {
                                    alreadyQueued = true;
                                }
                            }
                            if (alreadyQueued) {
                                return;
                            }
                        }
                        contentFetcher.d.k(content);
                        return;
                    }
                    return;
                } catch (Exception e) {
                    GeoUtils.logErrorWithCause("Exception in fetchContentOnUIThread", e);
                    w1_2 fetchErrorReporter = AdServices.instance.errorReporter;
                    l1_2.d(fetchErrorReporter.e, fetchErrorReporter.f_4).a(e, "ContentFetchTask.fetchContent");
                    return;
                }
            case 6:
                ((y0_2) firstArg).a.b((String) secondArg);
                return;
            case 7:
                // Creates the engine, wires its message handlers, starts loading its source and
                // posts a timeout. If creation fails, the listener gets onLoadFailed and none of
                // the later steps run.
                z0_2 engineFactory = (z0_2) firstArg;
                EngineLoadListener engineListener = (EngineLoadListener) secondArg;
                Objects.requireNonNull(engineFactory);
                y0_2 engine;
                try {
                    Context engineContext = engineFactory.b;
                    EngineConfig engineConfig = engineFactory.d;
                    engine = new y0_2(engineContext, engineConfig);
                } catch (Throwable th) {
                    GeoUtils.logErrorWithCause("Error creating webview.", th);
                    w1_2 engineErrorReporter = AdServices.instance.errorReporter;
                    l1_2.d(engineErrorReporter.e, engineErrorReporter.f_4).a(th, "SdkJavascriptFactory.loadJavascriptEngine");
                    engineListener.onLoadFailed();
                    return;
                }
                j1_2 engineLoaded = new j1_2(engineFactory, engineListener, engine);
                // The page-load callback and both message handlers are attached before any of the
                // load calls below are issued.
                GmsgClient gmsgClient = engine.a.a1();
                ((i2_2) gmsgClient).h = new PageLoadCallback(engineLoaded);
                EngineGmsgHandler loadedHandler = new EngineGmsgHandler(engineFactory, engineListener, engine);
                engine.a.b1("/jsLoaded", new GmsgAdapter(engine, loadedHandler));
                // The reload holder and its handler refer to each other: the handler is built with
                // the holder, then stored back into it.
                CallbackHolder reloadHolder = new CallbackHolder(8);
                EngineGmsgHandler reloadHandler = new EngineGmsgHandler(engineFactory, engine, reloadHolder);
                reloadHolder.callback = reloadHandler;
                engine.a.b1("/requestReload", new GmsgAdapter(engine, reloadHandler));
                // The source string picks the load mode. A value ending in ".js" is wrapped in a
                // minimal HTML page with a script tag, one starting with "<html>" is loaded as
                // markup, and anything else is loaded as a URL. For example, "engine.js" becomes a
                // page whose script src is engine.js.
                if (engineFactory.c.endsWith(".js")) {
                    y0_2.d(new TaggedRunnable(engine, String.format("<!DOCTYPE html><html><head><script src=\"%s\"></script></head><body></body></html>", engineFactory.c)));
                } else if (engineFactory.c.startsWith("<html>")) {
                    String engineHtml = engineFactory.c;
                    y0_2.d(new HtmlLoader(engine, engineHtml));
                } else {
                    String engineUrl = engineFactory.c;
                    y0_2.d(new UrlLoader(engine, engineUrl));
                }
                // The timeout is posted for 60000 ms, one minute, after loading starts, whichever
                // load mode was chosen.
                com.google.android.gms.ads.internal.util.g_2.i.postDelayed(new EngineTimeout(engineFactory, engineListener, engine, 1), 60000L);
                return;
            case 8:
                // Wraps the target and passes it to the remote listener. A RemoteException is only
                // logged as a warning, and the task ends normally.
                try {
                    ((RemoteListener) ((RemoteAdapter) secondArg).remote).handleObject(RemoteWrapper.wrap((RemoteTarget) firstArg));
                    return;
                } catch (RemoteException e) {
                    GeoUtils.logWarningWithCause("#007 Could not call remote method.", e);
                    return;
                }
            case 9:
                AdOverlayLauncher overlayLauncher = AdServices.instance.overlayLauncher;
                // Launches the overlay from the parcel, with the third argument fixed to true.
                AdOverlayLauncher.launch(((zzbyf) secondArg).a, (AdOverlayInfoParcel) firstArg, true);
                return;
            case 10:
                // Gathers track metadata when enabled, then notifies the listener whether or not
                // any metadata was sent.
                NativeMediaPlayer nativePlayer = (NativeMediaPlayer) secondArg;
                MediaPlayer mediaPlayer = (MediaPlayer) firstArg;
                Map<Integer, String> errorNames = NativeMediaPlayer.errorNames;
                Flag<Boolean> trackMetadataFlag = Flags.reportMetadataEvents;
                if (AdConfig.instance.reader.get(trackMetadataFlag).booleanValue() && nativePlayer.eventSink != null && mediaPlayer != null) {
                    MediaPlayer.TrackInfo[] trackInfos = mediaPlayer.getTrackInfo();
                    if (trackInfos != null) {
                        HashMap trackMetadata = new HashMap();
                        int length = trackInfos.length;
                        for (int index = 0; index < length; index++) {
                            MediaPlayer.TrackInfo trackInfo = trackInfos[index];
                            if (trackInfo != null) {
                                // In MediaPlayer.TrackInfo, type 1 is video and type 2 is audio;
                                // tracks of any other type add nothing.
                                int trackType = trackInfo.getTrackType();
                                String audioMimeKey = "audioMime";
                                if (trackType != 1) {
                                    if (trackType == 2) {
                                        MediaFormat audioFormat = trackInfo.getFormat();
                                        if (audioFormat != null) {
                                            if (audioFormat.containsKey("mime")) {
                                                trackMetadata.put(audioMimeKey, audioFormat.getString("mime"));
                                            }
                                            // The codecs-string key is read only on API level 30
                                            // or higher.
                                            if (Build.VERSION.SDK_INT >= 30 && audioFormat.containsKey("codecs-string")) {
                                                trackMetadata.put("audioCodec", audioFormat.getString("codecs-string"));
                                            }
                                        }
                                    }
                                } else {
                                    MediaFormat videoTrackFormat = trackInfo.getFormat();
                                    if (videoTrackFormat != null) {
                                        if (videoTrackFormat.containsKey("frame-rate")) {
                                            // The frame rate may be stored as either a float or an
                                            // integer. getFloat throws ClassCastException for an
                                            // integer entry, so getInteger is the fallback.
                                            try {
                                                trackMetadata.put("frameRate", String.valueOf(videoTrackFormat.getFloat("frame-rate")));
                                            } catch (ClassCastException e) {
                                                trackMetadata.put("frameRate", String.valueOf(videoTrackFormat.getInteger("frame-rate")));
                                            }
                                        }
                                        if (videoTrackFormat.containsKey("bitrate")) {
                                            // The bitrate is stored on the player as well as being
                                            // reported.
                                            nativePlayer.bitrate = Integer.valueOf(videoTrackFormat.getInteger("bitrate"));
                                            trackMetadata.put("bitRate", String.valueOf(nativePlayer.bitrate));
                                        }
                                        if (videoTrackFormat.containsKey("width") && videoTrackFormat.containsKey("height")) {
                                            int trackWidth = videoTrackFormat.getInteger("width");
                                            int trackHeight = videoTrackFormat.getInteger("height");
                                            StringBuilder trackResolution = new StringBuilder(23);
                                            trackResolution.append(trackWidth);
                                            trackResolution.append("x");
                                            trackResolution.append(trackHeight);
                                            trackMetadata.put("resolution", trackResolution.toString());
                                        }
                                        if (videoTrackFormat.containsKey("mime")) {
                                            trackMetadata.put("videoMime", videoTrackFormat.getString("mime"));
                                        }
                                        if (Build.VERSION.SDK_INT >= 30 && videoTrackFormat.containsKey("codecs-string")) {
                                            trackMetadata.put("videoCodec", videoTrackFormat.getString("codecs-string"));
                                        }
                                    }
                                }
                            }
                        }
                        // An event is sent only when at least one field was found. A player whose
                        // tracks expose no readable formats sends nothing.
                        if (!trackMetadata.isEmpty()) {
                            nativePlayer.eventSink.dispatch("onMetadataEvent", trackMetadata);
                        }
                    }
                }
                // The listener is read from the player again, independent of the metadata branch,
                // so it is notified even when the flag is off.
                c2_2 completionListener = ((NativeMediaPlayer) secondArg).listener;
                if (completionListener != null) {
                    ((d2_2) completionListener).e();
                    return;
                }
                return;
            case 11:
                // Parses the message URL and hands it to the web view's client. With no client,
                // the message is logged and dropped.
                GmsgForwarder forwarder = (GmsgForwarder) firstArg;
                String gmsgUrl = (String) secondArg;
                WebViewHolder webViewHolder = forwarder.owner;
                Uri gmsgUri = Uri.parse(gmsgUrl);
                i2_2 webViewClient = ((k2_2) webViewHolder.webView).m;
                if (webViewClient == null) {
                    GeoUtils.logError("Unable to pass GMSG, no AdWebViewClient for AdWebView!");
                    return;
                } else {
                    webViewClient.a(gmsgUri);
                    return;
                }
            // Pushes the JSON payload to the ad web view under the AFMA_updateActiveView name.
            case 12:
                ((ActiveViewNotifier) firstArg).adWebView.dispatchJson("AFMA_updateActiveView", (JSONObject) secondArg);
                return;
            case 13:
                ImpressionReporter impressionReporter = (ImpressionReporter) firstArg;
                // Only the nullness of the container is used, and it is passed as the last
                // argument of each report.
                boolean hasContainer = ((ViewGroup) secondArg) != null;
                if (impressionReporter.adState.getAdView() != null) {
                    // Formats 1 and 2 report their own number once. Format 6 makes two reports,
                    // "2" and then "1". Any other format, or a missing ad view, reports nothing.
                    if (impressionReporter.adState.getAdFormat() == 2 || impressionReporter.adState.getAdFormat() == 1) {
                        impressionReporter.reporter.report(impressionReporter.adInfo.requestId, String.valueOf(impressionReporter.adState.getAdFormat()), hasContainer);
                        return;
                    } else if (impressionReporter.adState.getAdFormat() == 6) {
                        impressionReporter.reporter.report(impressionReporter.adInfo.requestId, "2", hasContainer);
                        impressionReporter.reporter.report(impressionReporter.adInfo.requestId, "1", hasContainer);
                        return;
                    } else {
                        return;
                    }
                }
                return;
            case 14:
                AdLoaderQueue loaderQueue = (AdLoaderQueue) firstArg;
                a2_2 loadRequest = (a2_2) secondArg;
                // The request is resubmitted to the queue's executor, so the actual load work runs
                // there rather than on this task's thread.
                loaderQueue.executor.execute(new TaggedRunnable(loaderQueue, loadRequest));
                return;
            case 15:
                ((r4_2) ((ListenerHolder) firstArg).listener).d.f((AdEvent) secondArg);
                return;
            case 16:
                ((a5_2) ((ListenerHolder) firstArg).listener).d.f((AdEvent) secondArg);
                return;
            // Loads the string as a URL in the web view. WebView methods are expected on the
            // thread that owns the view, so this kind should be run there.
            case 17:
                ((WebView) firstArg).loadUrl((String) secondArg);
                return;
            case 18:
                TaskHolder taskHolder = (TaskHolder) firstArg;
                Exception failure = (Exception) secondArg;
                // The failure is delivered to the holder's target, which is cast to an error
                // listener.
                ErrorListener errorListener = (ErrorListener) taskHolder.target;
                int errorSdkLevel = PlatformInfo.sdkLevel;
                errorListener.onError(failure);
                return;
            case 19:
                AppSetIdStore appSetIdStore = (AppSetIdStore) firstArg;
                TaskSource appSetIdSource = (TaskSource) secondArg;
                // A stored ID is reused while the current time is at or before its expiration, and
                // its expiration is refreshed. Otherwise a new random UUID is generated and stored
                // together with its creation time.
                String appSetId = AppSetIdStore.getPreferences(appSetIdStore.context).getString("app_set_id", null);
                long expirationTime = appSetIdStore.getExpirationTime();
                // Breaking out of this labelled block means success and reaches setResult below.
                // Reaching the end of the block instead ends in setException.
                resolved:
                {
                    AppSetStorageException storeFailure;
                    // For example, a stored ID that expires 1000 ms from now is reused. One
                    // millisecond after expiration, a new ID replaces it.
                    if (appSetId != null && System.currentTimeMillis() <= expirationTime) {
                        try {
                            AppSetIdStore.updateExpirationTime(appSetIdStore.context);
                            break resolved;
                        } catch (AppSetStorageException e) {
                            storeFailure = e;
                        }
                    } else {
                        // If committing the new ID fails, an exception is thrown before the
                        // expiration is refreshed, so neither the expiration nor the creation time
                        // is written for that ID.
                        appSetId = UUID.randomUUID().toString();
                        try {
                            Context idContext = appSetIdStore.context;
                            // SharedPreferences.Editor.commit() writes synchronously and returns
                            // false when the write fails; that false result is turned into an
                            // AppSetStorageException.
                            if (!AppSetIdStore.getPreferences(idContext).edit().putString("app_set_id", appSetId).commit()) {
                                String packageName = idContext.getPackageName();
                                StringBuilder idMessage = new StringBuilder(String.valueOf(packageName).length() + 45);
                                idMessage.append("Failed to store app set ID generated for App ");
                                idMessage.append(packageName);
                                Log.e("AppSet", idMessage.toString());
                                throw new AppSetStorageException("Failed to store the app set ID.");
                            }
                            AppSetIdStore.updateExpirationTime(idContext);
                            Context timeContext = appSetIdStore.context;
                            SharedPreferences preferences = AppSetIdStore.getPreferences(timeContext);
                            long currentTimeMillis = System.currentTimeMillis();
                            if (!preferences.edit().putLong("app_set_id_creation_time", currentTimeMillis).commit()) {
                                String timePackageName = timeContext.getPackageName();
                                StringBuilder timeMessage = new StringBuilder(String.valueOf(timePackageName).length() + 49);
                                timeMessage.append("Failed to store app set ID creation time for App ");
                                timeMessage.append(timePackageName);
                                Log.e("AppSet", timeMessage.toString());
                                throw new AppSetStorageException("Failed to store the app set ID creation time.");
                            }
                            break resolved;
                        } catch (AppSetStorageException e) {
                            storeFailure = e;
                        }
                    }
                    // storeFailure is always assigned on this path, because only the two catch
                    // blocks fall through to here.
                    appSetIdSource.task.setException(storeFailure);
                    return;
                }
                // The result pairs the ID with the value 1.
                appSetIdSource.task.setResult(new AppSetIdResult(appSetId, 1));
                return;
            // The engine is initialized first, and only then given the app launch metadata.
            case 20:
                ((MeasurementServiceImpl) secondArg).engine.ensureInitialized();
                ((MeasurementServiceImpl) secondArg).engine.handleAppLaunch((AppMetadata) firstArg);
                return;
            case 21:
                // Builds a conditional user property from bundle fields and sends it through the
                // service client, after the worker-thread and initialization checks.
                EventFrontend frontend = (EventFrontend) secondArg;
                Bundle bundle = (Bundle) firstArg;
                frontend.checkOnWorkerThread();
                frontend.checkInitialized();
                // A null bundle, or a null "value" entry below, throws NullPointerException before
                // anything is built.
                Objects.requireNonNull(bundle, "null reference");
                com.google.android.gms.common.internal.d_2.e(bundle.getString("name"));
                com.google.android.gms.common.internal.d_2.e(bundle.getString("origin"));
                Objects.requireNonNull(bundle.get("value"), "null reference");
                // When measurement is disabled, the property is dropped with an info log before
                // any events are created.
                if (!frontend.runtime.isEnabled()) {
                    frontend.log().info.write("Conditional property not set since app measurement is disabled");
                    return;
                }
                UserProperty userProperty = new UserProperty(bundle.getString("name"), bundle.getLong("triggered_timestamp"), bundle.get("value"), bundle.getString("origin"));
                EventParcel triggeredEvent;
                EventParcel timedOutEvent;
                EventParcel expiredEvent;
                // Three events are built, for the triggered, timed-out and expired outcomes. If
                // any one of them throws IllegalArgumentException, the whole property is dropped
                // without a log.
                try {
                    // The last argument is true only when both the feature gate and the
                    // conditionalEventParams flag are on.
                    triggeredEvent = frontend.utils().createEvent(bundle.getString("app_id"), bundle.getString("triggered_event_name"), bundle.getBundle("triggered_event_params"), bundle.getString("origin"), 0L, true, FeatureGate.isEnabled() && frontend.runtime.config.isFeatureOn(MeasurementFlags.conditionalEventParams));
                    timedOutEvent = frontend.utils().createEvent(bundle.getString("app_id"), bundle.getString("timed_out_event_name"), bundle.getBundle("timed_out_event_params"), bundle.getString("origin"), 0L, true, FeatureGate.isEnabled() && frontend.runtime.config.isFeatureOn(MeasurementFlags.conditionalEventParams));
                    expiredEvent = frontend.utils().createEvent(bundle.getString("app_id"), bundle.getString("expired_event_name"), bundle.getBundle("expired_event_params"), bundle.getString("origin"), 0L, true, FeatureGate.isEnabled() && frontend.runtime.config.isFeatureOn(MeasurementFlags.conditionalEventParams));
                } catch (IllegalArgumentException e) {
                    return;
                }
                // The creation timestamp is followed by false and the trigger event name. The
                // timed-out event comes before the trigger timeout, and the triggered event comes
                // before the time to live.
                ConditionalProperty conditionalProperty = new ConditionalProperty(bundle.getString("app_id"), bundle.getString("origin"), userProperty, bundle.getLong("creation_timestamp"), false, bundle.getString("trigger_event_name"), timedOutEvent, bundle.getLong("trigger_timeout"), triggeredEvent, bundle.getLong("time_to_live"), expiredEvent);
                frontend.serviceClient().sendConditionalProperty(conditionalProperty);
                return;
            // Applies the enabled value to the frontend, with the second argument fixed to true.
            case 22:
                ((EventFrontend) secondArg).setEnabled((Boolean) firstArg, true);
                return;
            case 23:
                // Without a bound service, the app launch is discarded with an error log.
                // Otherwise the launch is sent, the local store is notified, queued data is
                // uploaded and the idle timer is started, in that order. A RemoteException at any
                // step is logged and skips the remaining steps.
                ServiceClient serviceClient = (ServiceClient) secondArg;
                MeasurementService service = serviceClient.service;
                if (service == null) {
                    serviceClient.log().error.write("Discarding data. Failed to send app launch");
                    return;
                }
                try {
                    service.sendAppLaunch((AppMetadata) firstArg);
                    ((ServiceClient) secondArg).localStore().onAppLaunchSent();
                    ((ServiceClient) secondArg).uploadQueued(service, null, (AppMetadata) firstArg);
                    ((ServiceClient) secondArg).startIdleTimer();
                    return;
                } catch (RemoteException e) {
                    ((ServiceClient) secondArg).log().error.writeWithArg("Failed to send app launch to the service", e);
                    return;
                }
            case 24:
                // Runs under the connection's lock. It always clears the connecting flag. Only
                // when the client is not yet connected does it store the new service, start the
                // idle timer and flush queued work; otherwise the new service is ignored.
                synchronized ((RemoteServiceConnection) secondArg) {
                    ((RemoteServiceConnection) secondArg).connecting = false;
                    if (!((RemoteServiceConnection) secondArg).client.isConnected()) {
                        ((RemoteServiceConnection) secondArg).client.log().verbose.write("Connected to remote service");
                        ServiceClient connectedClient = ((RemoteServiceConnection) secondArg).client;
                        MeasurementService connectedService = (MeasurementService) firstArg;
                        connectedClient.checkOnWorkerThread();
                        Objects.requireNonNull(connectedService, "null reference");
                        connectedClient.service = connectedService;
                        connectedClient.startIdleTimer();
                        connectedClient.flushQueue();
                    }
                }
                return;
            case 25:
                // Applies the continuation to the whole operation. If the continuation throws, the
                // result task fails directly. An ExecutionFailure whose cause is an Exception is
                // unwrapped first; otherwise the wrapper itself is used.
                Operation continued;
                try {
                    continued = (Operation) ((TaskContinuation) ((ContinuationRunner) secondArg).continuation).continueWith((Operation) firstArg);
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationRunner) secondArg).resultTask.setException((Exception) e.getCause());
                        return;
                    }
                    ((ContinuationRunner) secondArg).resultTask.setException(e);
                    return;
                } catch (Exception e) {
                    ((ContinuationRunner) secondArg).resultTask.setException(e);
                    return;
                }
                // A null operation from the continuation fails the runner. Otherwise the runner is
                // registered for success, failure and cancellation of that operation on
                // TaskThreads.directExecutor.
                if (continued == null) {
                    ((ContinuationRunner) secondArg).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    Executor continuationExecutor = TaskThreads.directExecutor;
                    continued.addSuccessListener(continuationExecutor, (ContinuationRunner) secondArg);
                    continued.addFailureListener(continuationExecutor, (ContinuationRunner) secondArg);
                    continued.addCanceledListener(continuationExecutor, (ContinuationRunner) secondArg);
                }
                return;
            case 26:
                // Unlike kind 25, the mapper receives the operation's result, so a failure from
                // getResult() lands in the same catch blocks. Errors go through runner.onFailure,
                // and a CancellationException cancels the result task.
                ContinuationRunner runner = (ContinuationRunner) secondArg;
                Operation mapped;
                try {
                    mapped = ((SuccessMapper) runner.continuation).map(((Operation) firstArg).getResult());
                } catch (ExecutionFailure e) {
                    if (e.getCause() instanceof Exception) {
                        ((ContinuationRunner) secondArg).onFailure((Exception) e.getCause());
                        return;
                    }
                    ((ContinuationRunner) secondArg).onFailure(e);
                    return;
                } catch (CancellationException e) {
                    runner.resultTask.setCanceled();
                    return;
                } catch (Exception e) {
                    ((ContinuationRunner) secondArg).onFailure(e);
                    return;
                }
                // A null mapped operation fails the runner. Otherwise the runner listens for all
                // three outcomes of that operation, the same way as in kind 25.
                if (mapped == null) {
                    ((ContinuationRunner) secondArg).onFailure(new NullPointerException("Continuation returned null"));
                } else {
                    Executor mappedExecutor = TaskThreads.directExecutor;
                    mapped.addSuccessListener(mappedExecutor, (ContinuationRunner) secondArg);
                    mapped.addFailureListener(mappedExecutor, (ContinuationRunner) secondArg);
                    mapped.addCanceledListener(mappedExecutor, (ContinuationRunner) secondArg);
                }
                return;
            default:
                // Handles kind 27 by delivering the value provider once. A later run, after the
                // delegate is no longer EmptyProvider.instance, throws IllegalStateException.
                LateProvider lateProvider = (LateProvider) firstArg;
                ValueProvider valueProvider = (ValueProvider) secondArg;
                int runtimeMarker = ComponentRuntime.initMarker;
                if (lateProvider.delegate != EmptyProvider.instance) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                ProviderHandler pendingHandler;
                // Taking and clearing the handler and setting the delegate happen in one locked
                // step, so the pending handler is taken only by this run.
                synchronized (lateProvider) {
                    pendingHandler = lateProvider.handler;
                    lateProvider.handler = null;
                    lateProvider.delegate = valueProvider;
                }
                // The pending handler hands the provider on to the waiters.
                ((DeferredHandler) pendingHandler).handle(valueProvider);
                return;
        }
    }
}
