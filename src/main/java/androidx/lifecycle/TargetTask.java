/*
 * Many small runnables share this one class. run switches on kind and casts target to the type
 * that branch expects, so one Runnable type can be posted to handlers and executors from
 * lifecycle, media, font, session and screen code. Most branches read or update fields of target
 * and return. Three branches call private helpers: one flushes pending session keys, one loads
 * font metadata and one counts down a completion counter. The two-argument constructor accepts any
 * kind, and the other three fix kind 13, 14 or 10.
 */
package androidx.lifecycle;

import activity.Dispatcher;
import activity.PendingAction;

import analytics.EventCallback;
import analytics.EventCollector;
import analytics.ListenerEvent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import audio.TrackMonitor;

import bandwidth.MeterListener;
import bandwidth.SampleWindow;
import bandwidth.ThroughputMeter;

import checks.StateErrors;

import collections.EntryOwner;

import devices.AudioServices;
import devices.NoisyReceiver;

import emoji.FontMetadataLoader;

import errors.Failures;

import execution.SerialQueue;

import fonts.FontEntry;

import glyphs.GlyphData;

import graphics.Refresher;
import graphics.TypefaceFactory;

import helpers.CompatUtils;
import helpers.LoaderCallback;

import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import jobs.JobTask;

import loader.EngineLoader;

import media.AudioSessionHolder;
import media.HolderTask;
import media.ListenerGroup;
import media.LogUtil;
import media.LooperHandler;
import media.NetworkTypeReceiver;

import metadata.KeyValueMap;

import player.PlayerCore;
import player.PlayerException;
import player.PlayerSetup;
import player.QueuedMessage;

import restart.RecreateHelper;
import restart.RecreationWatcher;

import restore.StateRegistry;

import screens.Screen;
import screens.ScreenManager;

import session.SessionMetadata;

import shared.PairTask;

import state.ValueHolder;

import sync.CompletionCounter;

import text.CountryCodes;

import typeface.TypefaceSupport;

import video.FrameCounter;
import video.FrameScheduler;
import video.VsyncListener;

import widget.WidgetAction;

/**
 * Runnable that performs one of several small tasks on {@link #target}, selected by {@link #kind}.
 */
public final class TargetTask implements Runnable {
   /**
    * kind picks the branch in run() and fixes the type target is cast to there, so a kind paired
    * with the wrong target fails with ClassCastException only when run.
    */
   public final int kind;
   public final Object target;

   /**
    * Fixes kind 13, whose branch reads the player's analytics collector.
    */
   public TargetTask(PlayerCore player, int ignored) {
      kind = 13;
      target = player;
   }

   public TargetTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Keeps only the message as target; this overload selects kind 14.
    */
   public TargetTask(PlayerCore player, QueuedMessage message) {
      kind = 14;
      target = message;
   }

   public TargetTask(Map.Entry entry, EntryOwner owner) {
      kind = 10;
      target = entry;
   }

   @Override
   public final void run() {
      // Any kind outside 0 to 28, negatives included, falls to default and treats target as GlyphData.
      switch (kind) {
         case 0: {
            // This is the delayed task ProcessLifecycleOwner posts 700 ms after its resumed count drops
            // to zero; ProcessLifecycleOwner.activityResumed cancels it if a resume arrives first.
            ProcessLifecycleOwner lifecycleOwner = (ProcessLifecycleOwner) target;
            LifecycleRegistry registry = lifecycleOwner.registry;
            if (lifecycleOwner.resumedCounter == 0) {
               // pauseSent is set before the stop check below, so one run can send both ON_PAUSE and
               // ON_STOP.
               lifecycleOwner.pauseSent = true;
               registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
            }
            // Example: the app was paused but one activity is still started, so startedCounter is
            // 1. ON_PAUSE goes out and ON_STOP waits for onActivityStopped, which then sees
            // pauseSent true.
            if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
               registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
               lifecycleOwner.stopSent = true;
            }
            return;
         }
         case 1: {
            PendingAction pending = (PendingAction) target;
            Runnable action = pending.action;
            // The action is cleared only after it returns normally, so an action that throws stays
            // pending. A null action makes the task do nothing.
            if (action != null) {
               action.run();
               pending.action = null;
            }
            return;
         }
         case 2:
            Dispatcher.drain((Dispatcher) target);
            return;
         case 3: {
            ValueHolder holder = (ValueHolder) target;
            ((Context) holder.first).unregisterReceiver((NoisyReceiver) holder.second);
            return;
         }
         case 4: {
            NoisyReceiver receiver = (NoisyReceiver) target;
            // If the receiver's state is no longer active, the task does nothing, so a late post
            // leaves playback unchanged.
            if (receiver.state.active) {
               receiver.listener.player.changePlayback(3, false);
            }
            return;
         }
         case 5: {
            SerialQueue queue = (SerialQueue) target;
            ConcurrentLinkedQueue tasks = queue.tasks;
            AtomicBoolean running = queue.running;
            // compareAndSet lets only one run at a time take from the queue. A run that loses the
            // race returns without polling.
            if (running.compareAndSet(false, true)) {
               try {
                  // Each run executes at most one task.
                  Runnable runnable = (Runnable) tasks.poll();
                  if (runnable != null) {
                     runnable.run();
                  }
               } finally {
                  // These steps are in finally, so a task that throws still clears running and
                  // leaves the remaining tasks scheduled. Example: with three tasks queued, each
                  // run executes one and submits a new run, so three runs empty the queue.
                  running.set(false);
                  if (!tasks.isEmpty()) {
                     queue.executor.execute(new TargetTask(5, queue));
                  }
               }
            }
            return;
         }
         case 6: {
            NetworkTypeReceiver receiver = (NetworkTypeReceiver) target;
            MeterListener listener = receiver.listenerRef.get();
            if (listener != null) {
               int networkType = receiver.networkState.currentType();
               ThroughputMeter meter = listener.meter;
               synchronized (meter) {
                  int previousType = meter.networkType;
                  // The meter reacts only when no network type is known yet (previousType 0) or
                  // resetOnNetworkChange is set. It then also needs a changed type or a missing
                  // country code. Example: previous 0 and new 2 pass. Previous 2 with reset off
                  // never passes again.
                  if ((previousType == 0 || meter.resetOnNetworkChange)
                        && (previousType != networkType || meter.countryCode == null)) {
                     meter.networkType = networkType;
                     // For types 0, 1 and 8 only the type is recorded; the estimate, counters and
                     // window stay as they are.
                     if (networkType != 1 && networkType != 0 && networkType != 8) {
                        if (meter.countryCode == null) {
                           Context context = meter.context;
                           String country;
                           TelephonyManager telephonyManager;
                           String networkCountryIso;
                           // The network's country ISO is preferred. The default locale's country
                           // is used when there is no context, no telephony service or an empty
                           // ISO.
                           if (context != null
                                 && (telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)) != null
                                 && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                              country = CountryCodes.normalize(networkCountryIso);
                           } else {
                              country = CountryCodes.normalize(Locale.getDefault().getCountry());
                           }
                           meter.countryCode = country;
                        }
                        meter.bitrateEstimate = meter.initialEstimate(networkType);
                        meter.clock.getClass();
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        // The sample in progress is reported with its elapsed time only when
                        // streamCount is above 0, and with 0 otherwise. After that the byte and
                        // time counters and the sample window are reset, so measuring starts over
                        // on the new network.
                        meter.reportSample(
                              meter.streamCount > 0 ? (int) (elapsedRealtime - meter.sampleStartMs) : 0,
                              meter.sampleBytes,
                              meter.bitrateEstimate);
                        meter.sampleStartMs = elapsedRealtime;
                        meter.sampleBytes = 0L;
                        meter.totalBytes = 0L;
                        meter.totalElapsedMs = 0L;
                        SampleWindow window = meter.window;
                        window.samples.clear();
                        window.sortOrder = -1;
                        window.nextIndex = 0;
                        window.totalWeight = 0;
                     }
                  }
               }
            }
            return;
         }
         case 7:
            ((FrameScheduler) target).target.update();
            return;
         case 8:
            ((FrameCounter) target).pendingFrames--;
            return;
         case 9: {
            VsyncListener listener = (VsyncListener) target;
            listener.choreographer.postVsyncCallback(listener);
            return;
         }
         case 10: {
            Map.Entry entry = (Map.Entry) target;
            entry.getKey().getClass();
            throw new ClassCastException();
         }
         case 11:
            ((EngineLoader) target).engine.jni.prefetchDefaultFontManager();
            return;
         case 12: {
            PlayerSetup setup = (PlayerSetup) target;
            AudioSessionHolder holder = setup.audioSession;
            int generatedId = AudioServices.audioManager(setup.context).generateAudioSessionId();
            // AudioManager.ERROR is stored as 0, so sessionId holds either a generated id or 0.
            Integer sessionId = (Integer) (holder.sessionId = generatedId == AudioManager.ERROR ? 0 : generatedId);
            HolderTask task = new HolderTask(holder, sessionId, 0);
            LooperHandler looperHandler = holder.handler;
            // The id is posted only while the handler's looper thread is alive; sessionId is set
            // either way.
            if (looperHandler.handler.getLooper().getThread().isAlive()) {
               looperHandler.post(task);
            }
            return;
         }
         case 13: {
            EventCollector eventCollector = ((PlayerCore) target).analytics;
            eventCollector.send(eventCollector.currentEventTime(), 1034, new EventCallback(2));
            return;
         }
         case 14: {
            QueuedMessage message = (QueuedMessage) target;
            try {
               synchronized (message) {
               }
               try {
                  // markProcessed(true) runs in finally, so the message is marked even when
                  // deliver throws. A PlayerException is then logged and rethrown as an unchecked
                  // RuntimeException.
                  message.target.deliver(message.type, message.payload);
               } finally {
                  message.markProcessed(true);
               }
            } catch (PlayerException e) {
               LogUtil.error("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
               throw new RuntimeException(e);
            }
            return;
         }
         case 15:
            ((io.flutter.plugin.platform.r_2) target).e(false);
            return;
         case 16: {
            EventCollector eventCollector = (EventCollector) target;
            eventCollector.send(eventCollector.currentEventTime(), 1028, new EventCallback(10));
            // The event is sent before the listeners are released, so the listeners still receive
            // it.
            eventCollector.listeners.release();
            return;
         }
         case 17:
            ((ListenerGroup) target).dispatch(-1, new ListenerEvent(7));
            return;
         case 18: {
            TrackMonitor monitor = (TrackMonitor) target;
            // Below 300000 ms of idle time the task does nothing. At or above it, the output is
            // flagged with resetPending and the idle time starts again from 0.
            if (monitor.idleDurationMs >= 300000L) {
               monitor.host.output.resetPending = true;
               monitor.idleDurationMs = 0L;
            }
            return;
         }
         case 19:
            ((WidgetAction) target).perform();
            return;
         case 20: {
            SessionMetadata session = (SessionMetadata) target;
            String value = null;
            boolean changed = false;
            // The value is read and its mark cleared under the lock, and the write happens after
            // the lock is released. An unmarked reference means nothing is pending, and nothing is
            // written.
            synchronized (session.pendingValue) {
               if (session.pendingValue.isMarked()) {
                  value = session.pendingValue.getReference();
                  session.pendingValue.set(value, false);
                  changed = true;
               }
            }
            if (changed) {
               session.writer.writeValue(session.sessionId, value);
            }
            return;
         }
         case 21:
            writeKeys();
            return;
         case 22:
            loadMetadata();
            return;
         case 23:
            countDown();
            return;
         case 24:
            ((Refresher) target).refresh();
            return;
         case 25: {
            Activity activity = (Activity) target;
            // A finishing activity is left alone.
            if (!activity.isFinishing()) {
               Handler handler = RecreateHelper.mainHandler;
               Method method = RecreateHelper.relaunchMethod;
               int sdk = Build.VERSION.SDK_INT;
               // From API 28 the platform recreate is used directly.
               if (sdk >= Build.VERSION_CODES.P) {
                  activity.recreate();
               } else {
                  // Before API 28 the activity is relaunched through reflection when possible.
                  if ((sdk != Build.VERSION_CODES.O && sdk != Build.VERSION_CODES.O_MR1 || method != null)
                        && (RecreateHelper.stopHook != null || RecreateHelper.legacyStopHook != null)) {
                     try {
                        Object token = RecreateHelper.tokenField.get(activity);
                        if (token != null) {
                           Object thread = RecreateHelper.threadField.get(activity);
                           if (thread != null) {
                              Application application = activity.getApplication();
                              RecreationWatcher watcher = new RecreationWatcher(activity);
                              // The watcher is registered and one task is posted before the
                              // relaunch. The task with the application and watcher is posted in
                              // finally, so it goes out even if the relaunch throws.
                              application.registerActivityLifecycleCallbacks(watcher);
                              handler.post(new PairTask(13, watcher, token));
                              try {
                                 if (sdk == Build.VERSION_CODES.O || sdk == Build.VERSION_CODES.O_MR1) {
                                    method.invoke(thread, token, null, null, 0, Boolean.FALSE, null, null,
                                          Boolean.FALSE, Boolean.FALSE);
                                 } else {
                                    activity.recreate();
                                 }
                              } finally {
                                 handler.post(new PairTask(14, application, watcher));
                              }
                              return;
                           }
                        }
                     } catch (Throwable ignored) {
                        // Falls back to a plain recreate below.
                     }
                  }
                  // This is reached when reflection is not possible, when the token or thread is
                  // null, or when a reflective step threw before the watcher setup returned.
                  activity.recreate();
               }
            }
            return;
         }
         case 26:
            ((HandlerThread) target).quit();
            return;
         case 27: {
            Screen screen = (Screen) target;
            Bundle savedState = screen.savedState;
            StateRegistry registry = screen.viewOwner.stateController.registry;
            LifecycleOwner owner = registry.owner;
            // The registry is attached first if it is not already. Restoring is allowed only while
            // the owner is below STARTED, and only once.
            if (!registry.attached) {
               registry.attach();
            }
            if (owner.getLifecycle().getCurrentState().compareTo(Lifecycle.State.STARTED) < 0) {
               if (!registry.restored) {
                  // restoredState is read from savedState under the bundle key when that key is
                  // present, and is null otherwise. The screen's savedState is then dropped once
                  // it has been used.
                  registry.restoredState = savedState != null
                        && savedState.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key")
                        ? CompatUtils.readBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", savedState)
                        : null;
                  registry.restored = true;
                  screen.savedState = null;
               } else {
                  // A second restore fails and does not overwrite restoredState.
                  Failures.fail("SavedStateRegistry was already restored.");
               }
            } else {
               StateErrors.failOnState(owner.getLifecycle().getCurrentState(), "performRestore cannot be called when owner is ");
            }
            return;
         }
         case 28: {
            Iterator iterator = ((ScreenManager) target).listeners.iterator();
            if (iterator.hasNext()) {
               iterator.next().getClass();
               Failures.abort();
            }
            return;
         }
         default: {
            GlyphData data = (GlyphData) target;
            data.worker.submit(new JobTask(7, data));
            return;
         }
      }
   }

   /**
    * Decrements pending under counter.lock and calls complete only when the count reaches exactly
    * zero. Example: pending 2 needs two calls, and the second one completes. A third call drives
    * the count to -1 and records an IllegalStateException. While released is set, calls are
    * ignored.
    */
   private final void countDown() {
      CompletionCounter counter = (CompletionCounter) target;
      synchronized (counter.lock) {
         if (!counter.released) {
            long remaining = counter.pending -= 1L;
            if (remaining > 0L) {
               return;
            }

            if (remaining < 0L) {
               synchronized (counter.lock) {
                  counter.error = new IllegalStateException();
               }
               return;
            }

            counter.complete();
         }
      }
   }

   /**
    * Fetches the font, builds a Typeface, maps the font file and reads glyph metadata from it,
    * then reports the GlyphData or any Throwable to the callback. The callback is read under
    * loader.lock at each point. A loader whose callback is null returns early, or skips the
    * report. A resultCode other than 0 ends in onFailed, and cleanUp follows either outcome.
    */
   private final void loadMetadata() {
      FontMetadataLoader loader = (FontMetadataLoader) target;
      synchronized (loader.lock) {
         if (loader.callback == null) {
            return;
         }
      }

      try {
         FontEntry font = loader.fetchFont();
         int result = font.resultCode;
         if (result == 2) {
            synchronized (loader.lock) {
            }
         }

         if (result != 0) {
            throw new RuntimeException("fetchFonts result is not OK. (" + result + ")");
         }

         GlyphData data;
         try {
            // The trace sections nest, and each end is in a finally, so the sections stay balanced
            // when a step throws.
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            loader.fontHelper.getClass();
            Trace.beginSection(LoaderCallback.sectionName("TypefaceCompat.createFromFontInfo"));
            Typeface typeface;
            try {
               typeface = TypefaceSupport.impl.create(loader.context, new FontEntry[]{font}, 0);
            } finally {
               Trace.endSection();
            }

            MappedByteBuffer buffer = CompatUtils.mapFile(loader.context, font.uri);
            // A null buffer or typeface becomes a RuntimeException, which reaches onFailed through
            // the catch below.
            if (buffer == null || typeface == null) {
               throw new RuntimeException("Unable to open file.");
            }

            try {
               Trace.beginSection("EmojiCompat.MetadataRepo.create");
               data = new GlyphData(typeface, TypefaceFactory.readMetadata(buffer));
            } finally {
               Trace.endSection();
            }
         } finally {
            Trace.endSection();
         }

         synchronized (loader.lock) {
            LoaderCallback callback = loader.callback;
            if (callback != null) {
               callback.onLoaded(data);
            }
         }

         loader.cleanUp();
      } catch (Throwable error) {
         synchronized (loader.lock) {
            LoaderCallback callback = loader.callback;
            if (callback != null) {
               callback.onFailed(error);
            }
         }

         loader.cleanUp();
      }
   }

   /**
    * Clears the reference in second first. Then, under the holder lock, it copies the marked
    * KeyValueMap and clears the mark, and it writes the copy with holder.stamp after that lock is
    * released. An unmarked reference means no change, and nothing is written.
    */
   private final void writeKeys() {
      ValueHolder holder = (ValueHolder) target;
      ((AtomicReference) holder.second).set(null);
      Map values;
      synchronized (holder) {
         if (((AtomicMarkableReference) holder.first).isMarked()) {
            KeyValueMap current = (KeyValueMap) ((AtomicMarkableReference) holder.first).getReference();
            synchronized (current) {
               // The copy is taken under the map's own lock and wrapped as unmodifiable, so the
               // writer gets a fixed snapshot even if entries change afterwards.
               values = Collections.unmodifiableMap(new HashMap<>(current.entries));
            }

            AtomicMarkableReference reference = (AtomicMarkableReference) holder.first;
            // The same map stays referenced; only the mark is cleared.
            reference.set((KeyValueMap) reference.getReference(), false);
         } else {
            values = null;
         }
      }

      if (values != null) {
         SessionMetadata session = (SessionMetadata) holder.third;
         session.writer.writeKeys(session.sessionId, values, holder.stamp);
      }
   }
}
