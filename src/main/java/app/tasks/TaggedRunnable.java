/*
 * Wraps twenty-six deferred actions in one Runnable. Each constructor fixes a kind code and stores
 * two operands, and run switches on that code to cast the operands back and perform the action.
 * The actions include finishing an Android job, setting a window background, caching ad requests,
 * video player callbacks, bridging futures into settable results, and the startup of a measurement
 * runtime and its uploader. The fields are final and set once by a constructor, and no instances
 * share state. Several constructors store their first argument in payload and their second in
 * target, so the casts in run must match each constructor's storage order.
 */
package app.tasks;

import app.measurement.AdsCompatHolder;
import app.measurement.DefaultParamsFeature;
import app.measurement.InitParams;
import app.measurement.RolloutsFeature;

import adservices.AdsServices;

import adsupport.AdExecutorService;
import adsupport.AdExecutors;
import adsupport.DeviceInfo;
import adsupport.ExecutorWrapper;
import adsupport.FailableFuture;
import adsupport.FrameItem;
import adsupport.InfoSource;
import adsupport.MediaEvent;
import adsupport.PlaybackController;
import adsupport.PlayerCallback;
import adsupport.PlayerHandler;
import adsupport.RendererListener;
import adsupport.ReportEntry;
import adsupport.ResultFuture;
import adsupport.SettableResult;
import adsupport.StringDispatcher;
import adsupport.StringForwarder;
import adsupport.TextureVideoView;
import adsupport.ThrowableHelper;
import adsupport.ToStringBuilder;
import adsupport.VideoPlayerAdapter;
import adsupport.WrappedTask;

import adtasks.BundleTask;
import adtasks.CachedRequest;
import adtasks.RequestTask;

import analytics.AppInfo;
import analytics.AppMetadata;
import analytics.Config;
import analytics.ConfigFlag;
import analytics.ConnectionCallbacks;
import analytics.ConsentState;
import analytics.EventRecorder;
import analytics.EventStore;
import analytics.Flags;
import analytics.LocalStore;
import analytics.LogChannel;
import analytics.MeasurementPrefs;
import analytics.MeasurementRuntime;
import analytics.MeasurementService;
import analytics.MeasurementUtils;
import analytics.ReceiverChecks;
import analytics.ResetTracker;
import analytics.RuntimeOptions;
import analytics.RuntimeUtils;
import analytics.ServiceConnector;
import analytics.ServiceStub;
import analytics.UploadDispatcher;
import analytics.UploadEncoder;
import analytics.UploadQueue;
import analytics.UploadScheduler;
import analytics.UploadSessions;
import analytics.UploadStorage;
import analytics.Uploader;

import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.Surface;

import bottomsheetviewfactoryactivitysync.BackgroundLoader;
import bottomsheetviewfactoryactivitysync.WindowOwner;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.internal.ads.a2_2;
import com.google.android.gms.internal.ads.c2_2;
import com.google.android.gms.internal.ads.d2_2;
import com.google.android.gms.internal.ads.e3_2;
import com.google.android.gms.internal.ads.e5_2;
import com.google.android.gms.internal.ads.o2_2;
import com.google.android.gms.internal.ads.q8;
import com.google.android.gms.internal.ads.y0_2;

import components.ComponentRegistry;
import components.LazySet;

import frames.FrameSource;

import storage.TaskHolder;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import packages.PackageChecks;

import providers.ValueProvider;

import reporting.ReportCollector;

import streams.StreamCopier;

import support.UploaderArgs;

import taskkit.CompletionListenerHolder;
import taskkit.PendingTask;
import taskkit.TaskResult;

/** Runs one of several deferred actions; {@link #kind} selects which one. */
public final class TaggedRunnable implements Runnable {
  /**
   * First operand. For kinds 5, 6 and 17 through 23 the constructor stores its second argument
   * here, so the type run casts it to follows that argument.
   */
  public final Object target;
  /**
   * Second operand. For the swapped kinds it holds the constructor's first argument, for example
   * the MeasurementRuntime for kind 17.
   */
  public final Object payload;
  /**
   * Selects the branch in run and toString. Each constructor assigns one fixed value from 0 to 25,
   * and no two constructors share a value.
   */
  public final int kind;

  @Override
  public void run() {
    // Each branch casts target and payload to the types its constructor accepted. Operands built
    // for another kind would make those casts throw ClassCastException.
    switch (kind) {
    case 0:
      JobInfoSchedulerService jobInfoSchedulerService = (JobInfoSchedulerService) target;
      JobParameters jobParameters = (JobParameters) payload;
      // Static read; may trigger class initialization.
      int schedulerState = JobInfoSchedulerService.a;
      // Passing false to jobFinished tells the job scheduler not to reschedule this job.
      jobInfoSchedulerService.jobFinished(jobParameters, false);
      break;
    case 1:
      BackgroundLoader loader = (BackgroundLoader) target;
      Drawable drawable = (Drawable) payload;
      ((WindowOwner) loader.owner).activity.getWindow().setBackgroundDrawable(drawable);
      break;
    case 2:
      CachedRequest request = (CachedRequest)target;
      ExecutorService executor = (AdExecutorService)payload;
      Objects.requireNonNull(request);
      AdsServices services = AdsServices.instance;
      // A source/key/extras triple the cache does not yet hold is only recorded. A RequestTask
      // with code 2 is queued on the given executor only when the triple is already present, so a
      // second identical request is the first one to submit work.
      if (!services.requestCache.contains(request.source, request.key, request.extras)) {
        services.requestCache.add(request.source, request.key, request.extras);
      } else {
        executor.execute(new RequestTask(request, 2));
      }
      break;
    case 3:
      ReportCollector ReserveView = (ReportCollector)target;
      ReportEntry[] items = (ReportEntry[]) payload;
      Objects.requireNonNull(ReserveView);
      // Only the first array element is used. A null first element makes this a no-op, and an
      // empty array throws ArrayIndexOutOfBoundsException.
      ReportEntry item = items[0];
      if (item != null) {
        e5_2 listBuffer = ReserveView.buffer;
        ResultFuture itemFuture = q8.b(item);
        // The buffer's own monitor guards field a, so this insertion at the front is serialized
        // with other code that locks the same buffer.
        synchronized (listBuffer) {
          listBuffer.a.addFirst(itemFuture);
        }
      }
      break;
    case 5:
      break;
    case 6:
      // The e3_2 operand sits in payload, and its field c is cast to the video view.
      TextureVideoView videoView = (TextureVideoView)((e3_2)payload).c;
      Surface surface = (Surface) target;
      PlaybackController player = videoView.player;
      // A refresh happens only when the view currently has a player; with a null player the branch
      // does nothing.
      if (player != null) {
        player.refresh();
      }
      break;
    case 4:
      PlayerHandler handler = (PlayerHandler) target;
      String iStatus = (String) payload;
      // The handler's callback field is cast to PlayerCallback, and the status string is handed
      // over unchanged.
      PlayerCallback playerCallback = (PlayerCallback) handler.callback;
      // Static read; may trigger class initialization.
      int sdkLevel = DeviceInfo.sdkLevel;
      playerCallback.onStatus(iStatus);
      break;
    case 8: {
        VideoPlayerAdapter adapter = (VideoPlayerAdapter) target;
        String message = (String) payload;
        c2_2 listener = adapter.listener;
        // The call happens only when a listener is attached. The payload message becomes the last
        // argument, after four fixed strings.
        if (listener != null) {
          ((d2_2) listener).c("exception", "what", "ExoPlayerAdapter exception", "extra", message);
        }
        break;
    }
    case 7:
      y0_2 settingsHandler = (y0_2) target;
      String html = (String) payload;
      // Passes the HTML string to field a's loadData, declaring text/html content in UTF-8
      // encoding.
      settingsHandler.a.loadData(html, "text/html", "UTF-8");
      break;
    case 9:
      o2_2 s2 = (o2_2) target;
      Runnable runnable = (Runnable) payload;
      AdExecutorService backgroundExecutor = AdExecutors.background;
      // Wraps the runnable together with the o2_2 target and submits it to the executor held
      // inside the shared background wrapper. The cast requires AdExecutors.background to be an
      // ExecutorWrapper.
      WrappedTask task = new WrappedTask(s2, runnable);
      ((ExecutorWrapper) backgroundExecutor).executor.execute(task);
      break;
    case 10:
      a2_2 callback = (a2_2)payload;
      // Reads field e from the q() result of the current ads settings. An empty or null string
      // sends a bare Exception to the callback's c method; any other value goes to its b method.
      String uuid = ((com.google.android.gms.ads.internal.util.f_2) AdsServices.instance.settings.current()).q().e;
      if (!TextUtils.isEmpty(uuid)) {
        callback.b(uuid);
      } else {
        callback.c(new Exception());
      }
      break;
    case 11:
      InputStream inStream = (InputStream) target;
      ParcelFileDescriptor writeEnd = (ParcelFileDescriptor)payload;
      // Copies the stream into the pipe and closes both ends; I/O failures are ignored.
      try {
        try {
          OutputStream outStream = new ParcelFileDescriptor.AutoCloseOutputStream(writeEnd);
          try {
            // If copying throws, the output end is closed and any close failure is attached as
            // suppressed to the copy failure, which is then rethrown.
            StreamCopier.copy(inStream, outStream, false, 1024);
          } catch (Throwable th) {
            try {
              outStream.close();
            } catch (Throwable closeError) {
              ThrowableHelper.INSTANCE.addSuppressed(th, closeError);
            }
            throw th;
          }
          outStream.close();
        } catch (Throwable th) {
          // On any failure from the output side, the input stream is closed too, again attaching
          // close errors as suppressed before rethrowing the first failure.
          if (inStream != null) {
            try {
              inStream.close();
            } catch (Throwable closeError) {
              ThrowableHelper.INSTANCE.addSuppressed(th, closeError);
            }
          }
          throw th;
        }
        // Reached only after a successful copy and output close. An IOException from any step,
        // including this close, is dropped by the outer catch, while other throwables still
        // propagate.
        inStream.close();
      }
      catch(IOException e) {
      }
      break;
    case 12:
      StringForwarder forwarder = (StringForwarder) target;
      String forwardedValue = (String) payload;
      // Delivers the string unchanged to the forwarder's receiver.
      forwarder.receiver.accept(forwardedValue);
      break;
    case 13:
      StringDispatcher dispatcher = (StringDispatcher) target;
      String dispatchedValue = (String) payload;
      // Same delivery as kind 12, but through a StringDispatcher's receiver.
      dispatcher.receiver.accept(dispatchedValue);
      break;
    case 14:
      Future<?> future = (Future<?>)target;
      SettableResult settable = (SettableResult)payload;
      Throwable failure;
      // A FailableFuture that already reports a failure cause completes the result with
      // setException without reading the value. Any other future has its value read through q8.u.
      if (!(future instanceof FailableFuture) || (failure = ((FailableFuture)future).failureCause()) == null) {
        Object futureValue;
        try {
          futureValue = q8.u(future);
        } catch(ExecutionException e) {
          // The ExecutionException is unwrapped, so the result receives the underlying cause and
          // not the wrapper.
          settable.setException(e.getCause());
          break;
        }
        catch(RuntimeException | Error e) {
          // Unchecked exceptions and errors are stored as they are, and break skips set, so the
          // result is completed once.
          settable.setException(e);
          break;
        }
        settable.set(futureValue);
      } else {
        settable.setException(failure);
      }
      break;
    case 15:
      // The holder's target field is cast to RendererListener and receives the event; kind 16 does
      // the same for errors through onError.
      TaskHolder taskHolder = (TaskHolder) target;
      MediaEvent event = (MediaEvent) payload;
      // Static read; may trigger class initialization.
      int eventSdkLevel = DeviceInfo.sdkLevel;
      ((RendererListener) taskHolder.target).onEvent(event);
      break;
    case 16:
      TaskHolder taskHolder2 = (TaskHolder) target;
      Exception exception = (Exception) payload;
      // Static read; may trigger class initialization.
      int errorSdkLevel = DeviceInfo.sdkLevel;
      ((RendererListener) taskHolder2.target).onError(exception);
      break;
    case 17: {
        MeasurementRuntime runtime = (MeasurementRuntime) payload;
        RuntimeOptions options = (RuntimeOptions) target;
        // The whole startup must run on the measurement worker thread, and this check comes before
        // any component is created.
        runtime.worker().checkOnWorkerThread();
        // Each component is constructed and initialized before it is published on the runtime, in
        // this order: event store, metadata, local store, connector. Later steps read
        // runtime.metadata, so it must be assigned before they run.
        EventStore eventStore = new EventStore(runtime);
        eventStore.prepare();
        runtime.eventStore = eventStore;
        AppMetadata appMetadata = new AppMetadata(runtime, options.metadataSource);
        appMetadata.initialize();
        runtime.metadata = appMetadata;
        LocalStore localStore = new LocalStore(runtime);
        localStore.initialize();
        runtime.localStore = localStore;
        ServiceConnector connector = new ServiceConnector(runtime);
        connector.initialize();
        runtime.connector = connector;
        runtime.monitorModule.start();
        runtime.scheduleModule.start();
        runtime.auxUtils = new RuntimeUtils(runtime, 0);
        AppMetadata metadata = runtime.metadata;
        // Guards against onInitialize running twice on the same metadata object. The flag is set
        // only after the counter increment.
        if (metadata.initialized) {
          throw new IllegalStateException("Can't initialize twice");
        }
        metadata.onInitialize();
        // Counts toward initializedComponents, which is compared with expectedComponents below. A
        // mismatch is only logged, and the runtime is still marked initialized.
        metadata.runtime.initializedComponents.incrementAndGet();
        metadata.initialized = true;
        runtime.logger().info.log("App measurement initialized, version", 33025L);
        runtime.logger().info.log("To enable debug logging run: adb shell setprop log.tag.FA VERBOSE");
        appMetadata.ensureInitialized();
        String str = appMetadata.packageName;
        // Debug hints are logged only when no debug override is set. A debug package gets the
        // disable hint; any other package gets an enable command ending in its package name.
        if (TextUtils.isEmpty(runtime.debugOverride)) {
          if (runtime.utils().isDebugPackage(str)) {
            runtime.logger().info.log("Faster debug mode event logging enabled. To disable, run:\n  adb shell setprop debug.firebase.analytics.app .none.");
          } else {
            LogChannel infoChannel = runtime.logger().info;
            String valueOf = String.valueOf(str);
            infoChannel.log(valueOf.length() != 0 ? "To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app ".concat(valueOf) : new String("To enable faster debug mode event logging run:\n  adb shell setprop debug.firebase.analytics.app "));
          }
        }
        runtime.logger().debug.log("Debug-level message logging enabled");
        if (runtime.expectedComponents != runtime.initializedComponents.get()) {
          runtime.logger().error.log("Not all components initialized", runtime.expectedComponents, runtime.initializedComponents.get());
        }
        runtime.initialized = true;
        // Second phase: the same operands are read again as measurement and initParams. Everything
        // below depends on the components published above.
        MeasurementRuntime measurement = (MeasurementRuntime) payload;
        InitParams initParams = ((RuntimeOptions) target).initParams;
        measurement.worker().checkOnWorkerThread();
        // Startup consent is resolved only when the compat holder and the CONSENT_INIT flag are
        // both on. Otherwise stored consent is neither read nor reapplied here.
        if (AdsCompatHolder.isEnabled() && measurement.config.isEnabled(Flags.CONSENT_INIT)) {
          ConsentState consent = measurement.prefs().getConsent();
          MeasurementPrefs consentPrefs = measurement.prefs();
          consentPrefs.checkOnWorkerThread();
          // consent_source holds the source code stored with the current consent. A missing key
          // reads as 100.
          int consentSource = consentPrefs.sharedPreferences().getInt("consent_source", 100);
          boolean manifestDefaults = measurement.config.isEnabled(Flags.MANIFEST_CONSENT_DEFAULTS);
          // source starts at 40 for the init-bundle path. It is overwritten with 20 for manifest
          // defaults, or with 0 when nothing new applies.
          int source = 40;
          ConsentState newConsent;
          if (manifestDefaults) {
            Config adConfig = measurement.config;
            Objects.requireNonNull(adConfig);
            // Each manifest default is read only while the manifest-defaults flag is on and is
            // null otherwise. Both values null means the manifest supplies nothing.
            Boolean adStorage = AdsCompatHolder.isEnabled() && adConfig.isEnabled(Flags.MANIFEST_CONSENT_DEFAULTS) ? adConfig.getManifestFlag("google_analytics_default_allow_ad_storage") : null;
            Config analyticsConfig = measurement.config;
            Objects.requireNonNull(analyticsConfig);
            Boolean analyticsStorage = AdsCompatHolder.isEnabled() && analyticsConfig.isEnabled(Flags.MANIFEST_CONSENT_DEFAULTS) ? analyticsConfig.getManifestFlag("google_analytics_default_allow_analytics_storage") : null;
            // Falls back when the manifest gives neither value or prefs refuse source 20. Example:
            // with a non-empty gmpAppId and a stored consent_source of 40, consent is reset to
            // DEFAULT at source 20 and newConsent stays null, so no second update follows.
            if (adStorage == null && analyticsStorage == null || !measurement.prefs().canSetConsent(20)) {
              AppMetadata idMetadata = measurement.appMetadata();
              idMetadata.ensureInitialized();
              if (!TextUtils.isEmpty(idMetadata.gmpAppId) && (consentSource == 30 || consentSource == 40)) {
                measurement.eventRecorder().updateConsent(ConsentState.DEFAULT, 20, measurement.startTime);
                newConsent = null;
                source = 0;
              } else if (initParams != null && initParams.consentBundle != null && measurement.prefs().canSetConsent(40)) {
                newConsent = ConsentState.fromBundle(initParams.consentBundle);
                if (newConsent.equals(ConsentState.DEFAULT)) {
                  newConsent = null;
                  source = 0;
                }
              } else {
                newConsent = null;
                source = 0;
              }
            } else {
              // Example: ad storage true and analytics storage absent in the manifest give
              // ConsentState(true, null), recorded with source 20.
              newConsent = new ConsentState(adStorage, analyticsStorage);
              source = 20;
            }
            // Only a non-null newConsent replaces the stored consent and is recorded with its
            // source and the runtime start time.
            if (newConsent != null) {
              consent = newConsent;
              measurement.eventRecorder().updateConsent(consent, source, measurement.startTime);
            }
          } else if (initParams != null && initParams.consentBundle != null && measurement.prefs().canSetConsent(40)) {
            newConsent = ConsentState.fromBundle(initParams.consentBundle);
            if (!newConsent.equals(ConsentState.DEFAULT)) {
              consent = newConsent;
              measurement.eventRecorder().updateConsent(consent, source, measurement.startTime);
            }
          }
          // Applies whichever consent won, or the stored consent when nothing new was recorded.
          measurement.eventRecorder().applyConsent(consent);
        }
        // firstSeen and firstOpen are written only while still 0, so they keep the values from the
        // first startup. firstSeen uses wall-clock time and firstOpen uses the runtime's start
        // time.
        if (measurement.prefs().firstSeen.get() == 0L) {
          measurement.prefs().firstSeen.set(measurement.clock.currentTimeMillis());
        }
        if (Long.valueOf(measurement.prefs().firstOpen.get()).longValue() == 0L) {
          measurement.logger().verbose.log("Persisting first open", measurement.startTime);
          measurement.prefs().firstOpen.set(measurement.startTime);
        }
        if (measurement.config.isEnabled(Flags.RESET_ON_START)) {
          ResetTracker resetTracker = measurement.eventRecorder().resetTracker;
          // A pending reset that is also due is discarded at startup by clearing pendingReset.
          if (resetTracker.hasPending() && resetTracker.isDue()) {
            resetTracker.runtime.prefs().pendingReset.set(null);
          }
        }
        // When uploading is impossible, missing permissions and disabled receiver or service are
        // logged, but only if collection is enabled. A restricted package or a config that skips
        // component checks leaves out the component checks.
        if (!measurement.canUpload()) {
          if (measurement.isCollectionEnabled()) {
            if (!measurement.utils().hasPermission("android.permission.INTERNET")) {
              measurement.logger().error.log("App is missing INTERNET permission");
            }
            if (!measurement.utils().hasPermission("android.permission.ACCESS_NETWORK_STATE")) {
              measurement.logger().error.log("App is missing ACCESS_NETWORK_STATE permission");
            }
            if (!PackageChecks.of(measurement.context).isRestricted() && !measurement.config.skipsComponentChecks()) {
              if (!ReceiverChecks.isReceiverEnabled(measurement.context)) {
                measurement.logger().error.log("AppMeasurementReceiver not registered/enabled");
              }
              if (!MeasurementUtils.isServiceEnabled(measurement.context)) {
                measurement.logger().error.log("AppMeasurementService not registered/enabled");
              }
            }
            measurement.logger().error.log("Uploading is not possible. App measurement disabled");
          }
        } else {
          AppMetadata currentMetadata = measurement.appMetadata();
          currentMetadata.ensureInitialized();
          // Either gmpAppId or admobAppId counts as an app id. With neither, the stored-id
          // bookkeeping below is skipped.
          boolean hasAppId = !TextUtils.isEmpty(currentMetadata.gmpAppId);
          if (!hasAppId) {
            AppMetadata admobMetadata = measurement.appMetadata();
            admobMetadata.ensureInitialized();
            hasAppId = !TextUtils.isEmpty(admobMetadata.admobAppId);
          }
          if (hasAppId) {
            measurement.utils();
            AppMetadata gmpMetadata = measurement.appMetadata();
            gmpMetadata.ensureInitialized();
            String str2 = gmpMetadata.gmpAppId;
            MeasurementPrefs gmpPrefs = measurement.prefs();
            gmpPrefs.checkOnWorkerThread();
            String string = gmpPrefs.sharedPreferences().getString("gmp_app_id", null);
            AppMetadata l3Metadata = measurement.appMetadata();
            l3Metadata.ensureInitialized();
            String str3 = l3Metadata.admobAppId;
            MeasurementPrefs session = measurement.prefs();
            session.checkOnWorkerThread();
            // Compares the current ids with those stored on the previous startup. On a change, all
            // prefs are cleared except the measurement-enabled setting, which is read before the
            // clear and restored after it. Local data, the service connection, firstOpen and the
            // instance id are then reset.
            if (MeasurementUtils.appIdChanged(str2, string, str3, session.sharedPreferences().getString("admob_app_id", null))) {
              measurement.logger().info.log("Rechecking which service to use due to a GMP App Id change");
              MeasurementPrefs clearedPrefs = measurement.prefs();
              clearedPrefs.checkOnWorkerThread();
              Boolean bool_ = clearedPrefs.getMeasurementEnabled();
              SharedPreferences.Editor editor = clearedPrefs.sharedPreferences().edit();
              editor.clear();
              editor.apply();
              if (bool_ != null) {
                clearedPrefs.setMeasurementEnabled(bool_);
              }
              MeasurementRuntime.checkComponent(measurement.localStore);
              measurement.localStore.reset();
              measurement.connector.disconnect();
              measurement.connector.reconnect();
              measurement.prefs().firstOpen.set(measurement.startTime);
              measurement.prefs().instanceId.set(null);
            }
            // Stores the current ids so the next startup's comparison sees them. SharedPreferences
            // treats a null value passed to putString as removal of the key.
            MeasurementPrefs gmpIdPrefs = measurement.prefs();
            AppMetadata storedGmpMetadata = measurement.appMetadata();
            storedGmpMetadata.ensureInitialized();
            String str4 = storedGmpMetadata.gmpAppId;
            gmpIdPrefs.checkOnWorkerThread();
            SharedPreferences.Editor edit2 = gmpIdPrefs.sharedPreferences().edit();
            edit2.putString("gmp_app_id", str4);
            edit2.apply();
            MeasurementPrefs admobIdPrefs = measurement.prefs();
            AppMetadata storedAdmobMetadata = measurement.appMetadata();
            storedAdmobMetadata.ensureInitialized();
            String str5 = storedAdmobMetadata.admobAppId;
            admobIdPrefs.checkOnWorkerThread();
            SharedPreferences.Editor edit3 = admobIdPrefs.sharedPreferences().edit();
            edit3.putString("admob_app_id", str5);
            edit3.apply();
          }
          // When consent does not allow storage, the stored instance id is cleared before it is
          // copied into the event recorder, so the recorder starts with null.
          if (AdsCompatHolder.isEnabled() && measurement.config.isEnabled(Flags.CONSENT_INIT) && !measurement.prefs().getConsent().allowsStorage()) {
            measurement.prefs().instanceId.set(null);
          }
          EventRecorder recorder = measurement.eventRecorder();
          String sPrefsRef = measurement.prefs().instanceId.get();
          AtomicReference<String> atomicRef = recorder.instanceId;
          atomicRef.set(sPrefsRef);
          // Checks whether the remote config class can be loaded with the app's class loader. If
          // it cannot while rollout state is non-empty, that state is dropped with a warning.
          if (RolloutsFeature.isEnabled()) {
            if (measurement.config.isEnabled(Flags.ROLLOUTS_CHECK)) {
              RuntimeUtils runtimeUtils = measurement.utils();
              Objects.requireNonNull(runtimeUtils);
              boolean remoteConfigPresent = true;
              try {
                ClassLoader classLoader = runtimeUtils.runtime.context.getClassLoader();
                String str_ = "com.google.firebase.remoteconfig.FirebaseRemoteConfig";
                classLoader.loadClass(str_);
              } catch (ClassNotFoundException classNotFoundException) {
                remoteConfigPresent = false;
              }
              if (!remoteConfigPresent && !TextUtils.isEmpty(measurement.prefs().rolloutsState.get())) {
                measurement.logger().warn.log("Remote config removed with active feature rollouts");
                measurement.prefs().rolloutsState.set(null);
              }
            }
          }
          AppMetadata gmpCheckMetadata = measurement.appMetadata();
          gmpCheckMetadata.ensureInitialized();
          // With neither app id, the startup stores the persisted setting and returns, skipping
          // collection, the timer and the service fetches. The normal path ends with the same
          // write.
          if (TextUtils.isEmpty(gmpCheckMetadata.gmpAppId)) {
            AppMetadata admobCheckMetadata = measurement.appMetadata();
            admobCheckMetadata.ensureInitialized();
            if (TextUtils.isEmpty(admobCheckMetadata.admobAppId)) {
              measurement.prefs().persistedSetting.set(measurement.config.isEnabled(Flags.PERSISTED_SETTING));
              return;
            }
          }
          boolean collectionEnabled = measurement.isCollectionEnabled();
          // The deferred-collection flag is written only when neither prefs nor config already
          // carry a setting. It is the inverse of collectionEnabled, so collection off stores
          // true.
          if (!measurement.prefs().storedPrefs.contains("deferred_analytics_collection") && !measurement.config.hasCollectionSetting()) {
            measurement.prefs().setDeferredCollection(!collectionEnabled);
          }
          if (collectionEnabled) {
            measurement.eventRecorder().onCollectionEnabled();
          }
          measurement.lifecycle().timer.start();
          measurement.serviceConnector().fetchInto(new AtomicReference<>());
          // Default event parameters saved in prefs are sent to the service inside a BundleTask,
          // together with app info from buildAppInfo(false).
          if (DefaultParamsFeature.isEnabled() && measurement.config.isEnabled(Flags.DEFAULT_EVENT_PARAMS)) {
            ServiceConnector paramsConnector = measurement.serviceConnector();
            Bundle bundle = measurement.prefs().defaultParams.get();
            paramsConnector.checkOnWorkerThread();
            paramsConnector.ensureInitialized();
            AppInfo appInfo = paramsConnector.buildAppInfo(false);
            paramsConnector.runOnService(new BundleTask(paramsConnector, bundle, appInfo));
          }
        }
        measurement.prefs().persistedSetting.set(measurement.config.isEnabled(Flags.PERSISTED_SETTING));
        return;
      }
    case 18: {
        ((ServiceStub)payload).uploader.ensureInitialized();
        Uploader uploader = ((ServiceStub)payload).uploader;
        AppInfo appInfo = (AppInfo)target;
        // The uploader is initialized first. Consent propagation then runs only when the compat
        // holder and the CONSENT_PROPAGATION flag are both on, and it checks the worker thread and
        // uploader state before touching storage.
        if (AdsCompatHolder.isEnabled() && uploader.runtime.config.isEnabled(Flags.CONSENT_PROPAGATION)) {
          uploader.worker().checkOnWorkerThread();
          uploader.checkState();
          com.google.android.gms.common.internal.d_2.e(appInfo.packageName);
          // The new consent is parsed from the app info string and saved for the package.
          // refreshApp runs only when changedFrom reports a difference from the consent saved
          // before.
          ConsentState consent = ConsentState.fromString(appInfo.consentString);
          ConsentState previous = uploader.getConsent(appInfo.packageName);
          uploader.logger().verbose.log("Setting consent, package, consent", appInfo.packageName, consent);
          uploader.saveConsent(appInfo.packageName, consent);
          if (consent.changedFrom(previous)) {
            uploader.refreshApp(appInfo);
          }
        }
        break;
    }
    case 19:
      // The whole lookup holds the reference's monitor. set publishes the rate before notify, and
      // notify in finally wakes one thread waiting on this reference even when the lookup throws.
      synchronized (((AtomicReference)target)) {
        try {
          AtomicReference result = (AtomicReference) target;
          EventRecorder rateRecorder = (EventRecorder) payload;
          Config rateConfig = rateRecorder.runtime.config;
          AppMetadata rateMetadata = rateRecorder.appMetadata();
          rateMetadata.ensureInitialized();
          String appPackage = rateMetadata.packageName;
          ConfigFlag rateFlag = Flags.RATE_SETTING;
          Objects.requireNonNull(rateConfig);
          double rate;
          // Uses the per-package value when it parses, else the flag's default.
          lookup: {
            // Example: a per-package string "0.25" parses and goes through the flag's resolve.
            // "abc", an empty string or a null package name all fall through to resolve(null).
            if (appPackage != null) {
              String rawRate = rateConfig.configSource.get(appPackage, rateFlag.key);
              if (!TextUtils.isEmpty(rawRate)) {
                try {
                  rate = (Double) rateFlag.resolve(Double.parseDouble(rawRate));
                  break lookup;
                } catch (NumberFormatException e) {
                }
              }
            }
            rate = (Double) rateFlag.resolve(null);
          }
          result.set(rate);
        } finally {
          ((AtomicReference)target).notify();
        }
        break;
      }
    case 20:
      ServiceConnector serviceConnector = (ServiceConnector) payload;
      MeasurementService service = serviceConnector.service;
      // A missing service connection is logged and nothing is sent. onServiceCall runs only after
      // a successful send; a RemoteException is logged instead.
      if (service == null) {
        serviceConnector.logger().error.log("Failed to send measurementEnabled to service");
      } else {
        try {
          service.sendMeasurementEnabled((AppInfo) target);
          ((ServiceConnector)payload).onServiceCall();
        }
        catch(RemoteException e) {
          ((ServiceConnector)payload).logger().error.log("Failed to send measurementEnabled to the service", e);
        }
      }
      break;
    case 21:
      ConnectionCallbacks callbacks = (ConnectionCallbacks) payload;
      // Forwards the disconnected component name, together with the callbacks' connector, to the
      // static handler.
      ServiceConnector.onDisconnected(callbacks.connector, (ComponentName) target);
      break;
    case 22: {
      Uploader uploader = (Uploader) payload;
      UploaderArgs args = (UploaderArgs) target;
      // Mirrors the measurement startup. After the worker-thread check, storage, scheduler,
      // encoder, sessions and queue are each set up before being published, and the uploader's
      // config source is installed on the runtime config right after storage.
      uploader.runtime.worker().checkOnWorkerThread();
      UploadStorage storage = new UploadStorage(uploader);
      storage.setUp();
      uploader.storage = storage;
      uploader.runtime.config.configSource = uploader.configSource;
      UploadScheduler scheduler = new UploadScheduler(uploader);
      scheduler.setUp();
      uploader.scheduler = scheduler;
      UploadEncoder encoder = new UploadEncoder(uploader);
      encoder.setUp();
      uploader.encoder = encoder;
      UploadSessions sessions = new UploadSessions(uploader);
      sessions.setUp();
      uploader.sessions = sessions;
      UploadQueue queue = new UploadQueue(uploader);
      queue.setUp();
      uploader.queue = queue;
      uploader.dispatcher = new UploadDispatcher(uploader);
      // The component counters are compared only for logging, and the uploader is marked
      // initialized regardless.
      if (uploader.expectedComponents != uploader.initializedComponents) {
        uploader.runtime.logger().error.log("Not all upload components initialized", uploader.expectedComponents, uploader.initializedComponents);
      }
      uploader.initialized = true;
      // Second phase on the same uploader: the database cleanup runs before start, and firstSeen
      // is filled with wall-clock time only if it is still 0.
      Uploader started = (Uploader) payload;
      started.runtime.worker().checkOnWorkerThread();
      started.database().cleanUp();
      if (started.runtime.prefs().firstSeen.get() == 0L) {
        started.runtime.prefs().firstSeen.set(started.runtime.clock.currentTimeMillis());
      }
      started.start();
      break;
    }
    case 23:
      // The listener is read and called while the holder's lock is held, and a null listener makes
      // this a no-op. The PendingTask is the constructor's second argument.
      synchronized (((CompletionListenerHolder) payload).lock) {

        if (((CompletionListenerHolder) payload).listener != null) {
          ((CompletionListenerHolder)payload).listener.onComplete((PendingTask) target);
        }
      }
      break;
    case 24:
      // Any Exception from the callable becomes the task's exception directly. Other throwables,
      // such as errors, are wrapped in a RuntimeException before being stored.
      try {
        ((TaskResult) target).setResult(((Callable) payload).call());
      }
      catch(Exception e2) {
        ((TaskResult) target).setException(e2);
      }
      catch(Throwable throwable) {
        ((TaskResult) target).setException(new RuntimeException(throwable));
      }
      break;
    case 25:
      LazySet lazySet = (LazySet) target;
      ValueProvider provider = (ValueProvider) payload;
      Object element = provider;
      // Static read; may trigger class initialization.
      int componentState = ComponentRegistry.state;
      // Under the set's lock: while values is null, the provider itself is queued in providers.
      // Once values exists, the provider is resolved at once with get() and its value is added
      // instead.
      synchronized (lazySet) {
        Set set;
        if (lazySet.values == null) {
          set = lazySet.providers;
        } else {
          set = lazySet.values;
          element = provider.get();
        }
        set.add(element);
      }
      break;
    }
  }

  /**
   * The constructors only record the kind and the operands; nothing runs until run is called.
   */
  public TaggedRunnable(JobInfoSchedulerService target, JobParameters payload) {
    this.kind = 0;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(BackgroundLoader target, Drawable payload) {
    this.kind = 1;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(CachedRequest target, AdExecutorService payload) {
    this.kind = 2;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(ReportCollector target, ReportEntry[] payload) {
    this.kind = 3;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(PlayerHandler target, String payload) {
    this.kind = 4;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Stores the FrameSource in payload and the FrameItem in target, the reverse of the parameter
   * names; kinds 6 and 17 through 23 do the same.
   */
  public TaggedRunnable(FrameSource target, FrameItem payload) {
    this.kind = 5;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(e3_2 target, Surface payload) {
    this.kind = 6;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(y0_2 target, String payload) {
    this.kind = 7;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(VideoPlayerAdapter target, String payload) {
    this.kind = 8;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(o2_2 target, Runnable payload) {
    this.kind = 9;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(InfoSource target, a2_2 payload) {
    this.kind = 10;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(InputStream target, ParcelFileDescriptor payload) {
    this.kind = 11;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(StringForwarder target, String payload) {
    this.kind = 12;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(StringDispatcher target, String payload) {
    this.kind = 13;
    this.target = target;
    this.payload = payload;
  }

  /**
   * Pairs a future with the result it completes. This is the only kind with its own toString.
   */
  public TaggedRunnable(Future future, SettableResult callback) {
    this.kind = 14;
    this.target = future;
    this.payload = callback;
  }

  public TaggedRunnable(TaskHolder target, MediaEvent payload) {
    this.kind = 15;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(TaskHolder target, Exception payload) {
    this.kind = 16;
    this.target = target;
    this.payload = payload;
  }

  /**
   * The runtime lands in payload and the options in target, which is the order the kind 17 branch
   * reads them in.
   */
  public TaggedRunnable(MeasurementRuntime target, RuntimeOptions payload) {
    this.kind = 17;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(ServiceStub target, AppInfo payload) {
    this.kind = 18;
    this.payload = target;
    this.target = payload;
  }

  /**
   * The AtomicReference in target is both the lock and the place the rate is delivered.
   */
  public TaggedRunnable(EventRecorder target, AtomicReference payload) {
    this.kind = 19;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(ServiceConnector target, AppInfo payload) {
    this.kind = 20;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(ConnectionCallbacks target, ComponentName payload) {
    this.kind = 21;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(Uploader target, UploaderArgs payload) {
    this.kind = 22;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(CompletionListenerHolder target, PendingTask payload) {
    this.kind = 23;
    this.payload = target;
    this.target = payload;
  }

  public TaggedRunnable(TaskResult target, Callable payload) {
    this.kind = 24;
    this.target = target;
    this.payload = payload;
  }

  public TaggedRunnable(LazySet target, ValueProvider payload) {
    this.kind = 25;
    this.target = target;
    this.payload = payload;
  }

  @Override
  public String toString() {
    // Only kind 14 gets a custom description. A builder named after this class gets one new entry
    // that holds the SettableResult, linked after its current tail; every other kind uses
    // Object.toString.
    switch (this.kind) {
    case 14:
      ToStringBuilder builder = new ToStringBuilder(TaggedRunnable.class.getSimpleName(), 1);
      SettableResult settable = (SettableResult)payload;
      com.google.android.gms.internal.ads.v5_2 node = new com.google.android.gms.internal.ads.v5_2();
      ((com.google.android.gms.internal.ads.v5_2) builder.tail).b = node;
      builder.tail = node;
      node.a = settable;

      return builder.toString();
    }
    return super.toString();
  }
}
