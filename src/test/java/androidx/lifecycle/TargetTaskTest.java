/*
 * Exercises TargetTask, a Runnable chosen by a kind code or by constructor shape, across media,
 * network, frame, analytics, font, metadata, threading and screen-restore helpers under
 * Robolectric. Each test builds the target object and runs the task directly on the test thread;
 * where the work is posted to the main looper, it idles the looper 100 ms before checking the
 * effect. heard collects what callbacks report, and the temporary folder holds written metadata
 * and the built font files.
 */
package androidx.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.Dispatcher;
import activity.PendingAction;

import analytics.EventCallback;
import analytics.ListenerEvent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Choreographer;

import audio.TrackMonitor;

import bandwidth.MeterListener;
import bandwidth.ThroughputMeter;

import devices.NoisyReceiver;

import emoji.FontMetadataLoader;

import execution.SerialQueue;

import glyphs.GlyphData;

import helpers.LoaderCallback;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.plugin.platform.r_2;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

import loader.EngineLoader;
import loader.FontHelper;

import media.AudioSessionHolder;
import media.LooperHandler;
import media.NetworkTypeReceiver;

import metadata.KeyValueMap;
import metadata.MetadataWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import player.PlayerCore;
import player.PlayerException;
import player.PlayerSetup;
import player.QueuedMessage;

import restore.StateRegistry;

import screens.Screen;
import screens.ScreenManager;
import screens.ScreenViewOwner;

import session.SessionMetadata;

import state.ValueHolder;

import sync.CompletionCounter;

import video.FrameCounter;
import video.FrameScheduler;
import video.VsyncListener;

@RunWith(RobolectricTestRunner.class)
public class TargetTaskTest {
   @Rule
   public TemporaryFolder folder = new TemporaryFolder();
   final Application app = RuntimeEnvironment.getApplication();
   /**
    * Handler on the main looper; what is posted through it runs when a test calls idle().
    */
   final Handler main = new Handler(Looper.getMainLooper());
   final List<Object> heard = new ArrayList<>();

   void idle() {
      // Advances the main looper 100 ms, enough to run work posted without delay.
      LifecycleTest.idle(100);
   }

   @Test
   public void noisyAudioPausesOnlyWhileRegistered() {
      PlayerCore player = new PlayerCore();
      // Playback is set to play, so a later pause shows as playWhenReady turning false.
      player.changePlayback(1, true);
      NoisyReceiver receiver = new NoisyReceiver(main, player);
      app.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      // With state.active still false the broadcast is ignored, even after the looper runs.
      receiver.onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      idle();
      assertTrue(player.playWhenReady);
      receiver.state.active = true;
      // Once active, the noisy broadcast pauses playback and records change reason 3.
      receiver.onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      idle();
      assertFalse(player.playWhenReady);
      assertEquals(3, player.playbackChangeReason);
      // Kind 3 reads the application and the receiver from the holder and unregisters the
      // receiver, leaving none registered.
      new TargetTask(3, new ValueHolder(app, receiver, null, false)).run();
      assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
   }

   @Test
   public void networkChangeResetsMeter() {
      // The map gives 5000 as the estimate for network type 2, the type the connected Wi-Fi
      // network yields here.
      ThroughputMeter meter = new ThroughputMeter(app, Map.of(2, 5000L), false);
      meter.listener = (elapsed, bytes, bitrate) -> heard.add(elapsed + "/" + bytes + "/" + bitrate);
      // Nonzero counters and one sample, so the reset on the first network change can be seen.
      meter.sampleBytes = 10;
      meter.totalBytes = 20;
      meter.window.samples.add(1);
      ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
      shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
      MeterListener listener = new MeterListener(meter);
      NetworkTypeReceiver receiver = new NetworkTypeReceiver(app, listener);
      // The intent carries nothing; the network type comes from the active network set on the
      // shadow.
      receiver.onReceive(app, new Intent());
      assertEquals(2, meter.networkType);
      assertEquals("US", meter.countryCode);
      assertEquals(5000L, meter.bitrateEstimate);
      // The listener hears elapsed 0, the 10 pending sample bytes and the new 5000 estimate,
      // joined as 0/10/5000; summing the counters then checks all three are zero at once.
      assertEquals(List.of("0/10/5000"), heard);
      assertEquals(0, meter.sampleBytes + meter.totalBytes + meter.window.samples.size());
      // Without resetOnNetworkChange a later type is ignored.
      shadowOf(manager).setActiveNetworkInfo(null);
      receiver.onReceive(app, new Intent());
      assertEquals(2, meter.networkType);
   }

   @Test
   public void frameJobs() {
      // Kind 7 takes a FrameScheduler and, once the looper has idled, has called its target's
      // update().
      new TargetTask(7, new FrameScheduler(() -> heard.add("update"))).run();
      FrameCounter counter = new FrameCounter();
      counter.pendingFrames = 2;
      // Kind 8 lowers pendingFrames by one, from 2 to 1.
      new TargetTask(8, counter).run();
      VsyncListener listener = new VsyncListener(Choreographer.getInstance());
      // Kind 9 asks for a vsync callback; after idling, the listener's frame time is no longer
      // zero.
      new TargetTask(9, listener).run();
      idle();
      assertEquals(List.of("update"), heard);
      assertEquals(1, counter.pendingFrames);
      assertNotEquals(0L, listener.frameTimeNanos);
   }

   @Test
   public void audioSessionIdReachesListeners() {
      AudioSessionHolder holder = new AudioSessionHolder(new LooperHandler(main));
      holder.listeners.add((flag, event) -> heard.add(flag + ":" + event));
      // Kind 12 sets up the player with the holder; the listener event goes through the
      // LooperHandler, so nothing is heard until the looper runs.
      new TargetTask(12, new PlayerSetup(app, holder)).run();
      assertTrue(heard.isEmpty());
      idle();
      // Listeners get flag 21 and the holder's session id, read after the run.
      assertEquals(List.of("21:" + holder.sessionId), heard);
   }

   @Test
   public void analyticsEventsReachListeners() {
      PlayerCore player = new PlayerCore();
      player.analytics.listeners.add((flag, event) -> heard.add(flag));
      player.analytics.listeners.add((flag, event) -> heard.add(event));
      // The (player, 0) constructor sends one event: the first listener records flag 1034, the
      // second an EventCallback of kind 2, in order of addition.
      new TargetTask(player, 0).run();
      assertEquals(1034, heard.get(0));
      assertEquals(2, ((EventCallback) heard.get(1)).kind);
      // Kind 17 on the listener set sends flag -1 with a ListenerEvent of kind 7.
      new TargetTask(17, player.analytics.listeners).run();
      assertEquals(-1, heard.get(2));
      assertEquals(7, ((ListenerEvent) heard.get(3)).kind);
      // Kind 16 sends flag 1028 with an EventCallback of kind 10.
      new TargetTask(16, player.analytics).run();
      assertEquals(1028, heard.get(4));
      assertEquals(10, ((EventCallback) heard.get(5)).kind);
      // A second kind 17 run adds nothing, so the set's event is sent once.
      new TargetTask(17, player.analytics.listeners).run();
      assertEquals(6, heard.size());
   }

   @Test
   public void queuedMessageIsDeliveredAndProcessed() {
      QueuedMessage message = new QueuedMessage((type, payload) -> heard.add(type + ":" + payload), 5, "x");
      // With a null first operand the message is delivered: the handler gets type 5 and payload x,
      // and both flags end true.
      new TargetTask(null, message).run();
      assertEquals(List.of("5:x"), heard);
      assertTrue(message.processed && message.delivered);
      QueuedMessage failing = new QueuedMessage((type, payload) -> {
         throw new PlayerException();
      }, 1, null);
      // A handler throwing PlayerException surfaces as a RuntimeException wrapping it, yet the
      // message is still marked processed.
      RuntimeException error = assertThrows(RuntimeException.class, () -> new TargetTask(null, failing).run());
      assertTrue(error.getCause() instanceof PlayerException);
      assertTrue(failing.processed);
   }

   @Test
   public void idleTrackIsResetAfterFiveMinutes() {
      TrackMonitor monitor = new TrackMonitor();
      // 299999 ms is one below the 300000 ms five-minute limit, so no reset; at exactly 300000 the
      // reset is requested and the idle time restarts at 0.
      monitor.idleDurationMs = 299999L;
      new TargetTask(18, monitor).run();
      assertFalse(monitor.host.output.resetPending);
      monitor.idleDurationMs = 300000L;
      new TargetTask(18, monitor).run();
      assertTrue(monitor.host.output.resetPending);
      assertEquals(0L, monitor.idleDurationMs);
   }

   @Test
   public void pendingActionsRunOnce() {
      PendingAction pending = new PendingAction();
      pending.action = () -> heard.add("action");
      // Kind 1 runs the pending action and nulls it, so the second run does nothing.
      new TargetTask(1, pending).run();
      new TargetTask(1, pending).run();
      Dispatcher dispatcher = new Dispatcher();
      dispatcher.pending.add(() -> heard.add(1));
      dispatcher.pending.add(() -> heard.add(2));
      // Kind 2 drains the dispatcher's pending list in order; the second run finds it empty, so 1
      // and 2 are heard once each.
      new TargetTask(2, dispatcher).run();
      new TargetTask(2, dispatcher).run();
      assertEquals(List.of("action", 1, 2), heard);
      assertNull(pending.action);
   }

   @Test
   public void serialQueueRunsOneAtATimeInOrder() throws Exception {
      // Four pool threads, yet the queue must run one task at a time: inside counts the tasks
      // running, and any overlap records -1 instead of the index.
      SerialQueue queue = new SerialQueue(Executors.newFixedThreadPool(4));
      AtomicInteger inside = new AtomicInteger();
      CountDownLatch done = new CountDownLatch(200);
      for (int i = 0; i < 200; i++) {
         int n = i;
         queue.execute(() -> {
            // heard is a plain ArrayList; adding to it from pool threads stays consistent only
            // because the queue never runs two tasks at once.
            heard.add(inside.incrementAndGet() == 1 ? n : -1);
            inside.decrementAndGet();
            done.countDown();
         });
      }
      // Waits up to 10 s for all 200 tasks, then checks they ran in submission order.
      assertTrue(done.await(10, TimeUnit.SECONDS));
      for (int i = 0; i < 200; i++) {
         assertEquals(i, heard.get(i));
      }
   }

   @Test
   public void directJobs() throws Exception {
      // The test expects a map entry with a String key and an Integer value, paired with null, to
      // fail with ClassCastException.
      assertThrows(ClassCastException.class, () -> new TargetTask(new AbstractMap.SimpleEntry<>("k", 1), null).run());
      FlutterJNI jni = new FlutterJNI();
      // Kind 11 asks the loader's JNI object to prefetch the default font manager, counted once.
      new TargetTask(11, new EngineLoader(jni)).run();
      assertEquals(1, jni.fontManagerPrefetches);
      r_2 platform = new r_2();
      // Kind 15 passes false to the platform object, which keeps it.
      new TargetTask(15, platform).run();
      assertFalse(platform.value);
      // Kinds 19 and 24 each call the single method of their callback, heard in the order run.
      new TargetTask(19, (widget.WidgetAction) () -> heard.add("perform")).run();
      new TargetTask(24, (graphics.Refresher) () -> heard.add("refresh")).run();
      assertEquals(List.of("perform", "refresh"), heard);
      // getLooper blocks until the thread's looper exists, so kind 26 has a looper to quit; the
      // join then shows the thread ended.
      HandlerThread thread = new HandlerThread("quit");
      thread.start();
      thread.getLooper();
      new TargetTask(26, thread).run();
      thread.join(5000);
      assertFalse(thread.isAlive());
      ScreenManager manager = new ScreenManager();
      // Kind 28 goes over the manager's listeners: with none it returns, but a String in the set
      // fails the cast with ClassCastException.
      new TargetTask(28, manager).run();
      manager.listeners.add("listener");
      assertThrows(ClassCastException.class, () -> new TargetTask(28, manager).run());
   }

   @Test
   public void metadataIsWrittenOnceWhileMarked() throws Exception {
      File dir = folder.getRoot();
      SessionMetadata session = new SessionMetadata(new MetadataWriter(dir), "s1");
      // Marked value: kind 20 writes it to s1/user under the folder, and a second run leaves the
      // deleted file absent.
      session.pendingValue.set("user-1", true);
      new TargetTask(20, session).run();
      File user = new File(dir, "s1/user");
      assertEquals("user-1", Files.readString(user.toPath()));
      assertTrue(user.delete());
      new TargetTask(20, session).run();
      assertFalse(user.exists());
      KeyValueMap map = new KeyValueMap();
      map.entries.put("k", "v");
      // Marked key map plus a task reference; with stamp true, kind 21 writes the map as JSON to
      // s1/internal-keys, clears task and unmarks the map.
      AtomicMarkableReference<KeyValueMap> keys = new AtomicMarkableReference<>(map, true);
      AtomicReference<Object> task = new AtomicReference<>("task");
      new TargetTask(21, new ValueHolder(keys, task, session, true)).run();
      assertEquals("{\"k\":\"v\"}", Files.readString(new File(dir, "s1/internal-keys").toPath()));
      assertNull(task.get());
      assertFalse(keys.isMarked());
      // A second run, after the map was unmarked and with stamp false, leaves s1/keys unwritten.
      new TargetTask(21, new ValueHolder(keys, task, session, false)).run();
      assertFalse(new File(dir, "s1/keys").exists());
   }

   /** A font file whose table directory holds one table, tag given, of four bytes. */
   File font(String tag) throws Exception {
      // The header ends at 12; the record's tag, a zero, offset 28 and length 4 fill bytes 12 to
      // 27, so the four data bytes sit at 28 to 31, ending the 32-byte buffer. Bytes never put
      // stay zero.
      ByteBuffer bytes = ByteBuffer.allocate(32);
      bytes.putInt(0x00010000).putShort((short) 1).position(12);
      bytes.put(tag.getBytes()).putInt(0).putInt(28).putInt(4).putInt(0xCAFE);
      File file = folder.newFile();
      Files.write(file.toPath(), bytes.array());
      return file;
   }

   /**
    * Records success as the GlyphData itself and failure as its message, both into heard.
    */
   final LoaderCallback callback = new LoaderCallback() {
      @Override
      public void onLoaded(GlyphData data) {
         heard.add(data);
      }

      @Override
      public void onFailed(Throwable error) {
         heard.add(error.getMessage());
      }
   };

   /**
    * Runs kind 22 on a fresh loader and checks the loader drops its callback afterwards, whether
    * loading worked or failed.
    */
   void load(Uri uri) {
      FontMetadataLoader loader = new FontMetadataLoader(app, new FontHelper(), uri);
      loader.callback = callback;
      new TargetTask(22, loader).run();
      assertNull(loader.callback);
   }

   @Test
   public void fontMetadataLoads() throws Exception {
      // A table tagged meta loads: the typeface exists and the metadata buffer begins with the
      // record's four data bytes.
      load(Uri.fromFile(font("meta")));
      GlyphData data = (GlyphData) heard.remove(0);
      assertNotNull(data.typeface);
      assertEquals(0xCAFE, data.metadata.getInt(0));
      // A font without that tag reports that metadata cannot be read; a missing file fails
      // earlier, with the fetch result message carrying (1).
      load(Uri.fromFile(font("name")));
      load(Uri.fromFile(new File(folder.getRoot(), "none")));
      assertEquals(List.of("Cannot read metadata.", "fetchFonts result is not OK. (1)"), heard);
      // Run with kind -1, the data is handed to its listener through the worker; Runnable::run
      // keeps that on the test thread, so it is heard at once.
      data.listener = callback;
      data.worker = new work.WorkQueue(Runnable::run);
      new TargetTask(-1, data).run();
      assertSame(data, heard.get(2));
   }

   @Test
   public void completionCounter() {
      CompletionCounter counter = new CompletionCounter(2);
      // Pending 2: the first run leaves it incomplete, the second completes it, and a third, with
      // nothing pending, returns normally but leaves an IllegalStateException in error.
      new TargetTask(23, counter).run();
      assertFalse(counter.completed);
      new TargetTask(23, counter).run();
      assertTrue(counter.completed);
      new TargetTask(23, counter).run();
      assertTrue(counter.error instanceof IllegalStateException);
      CompletionCounter released = new CompletionCounter(1);
      released.released = true;
      // A released counter is left alone: pending stays 1.
      new TargetTask(23, released).run();
      assertEquals(1, released.pending);
   }

   @Test
   public void recreateLeavesFinishingActivity() {
      ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
      Activity first = controller.get();
      // A finishing activity is not recreated: after kind 25 and idling, the controller still
      // holds the same instance.
      first.finish();
      new TargetTask(25, first).run();
      idle();
      assertSame(first, controller.get());
      ActivityController<Activity> other = Robolectric.buildActivity(Activity.class).setup();
      Activity second = other.get();
      // A live activity is recreated: the controller now holds a new instance and the old one is
      // destroyed.
      new TargetTask(25, second).run();
      idle();
      assertNotSame(second, other.get());
      assertTrue(second.isDestroyed());
   }

   @Test
   public void savedStateIsRestoredOnceBeforeStart() {
      LifecycleTest.Owner owner = new LifecycleTest.Owner();
      // The owner is created but not started, because restoring is refused once it is started.
      owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      StateRegistry registry = new StateRegistry(owner);
      Bundle saved = new Bundle();
      Bundle state = new Bundle();
      // The registry's bundle sits under this key in the screen's saved state; kind 27 hands that
      // inner bundle to the registry.
      saved.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
      Screen screen = new Screen(new ScreenViewOwner(registry), saved);
      // Kind 27 attaches and restores the registry, then clears savedState.
      new TargetTask(27, screen).run();
      assertTrue(registry.attached && registry.restored);
      assertSame(state, registry.restoredState);
      assertNull(screen.savedState);
      // Running again on the already restored registry throws IllegalStateException.
      assertThrows(IllegalStateException.class, () -> new TargetTask(27, screen).run());
      owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
      // With restored reset, the next failure comes from the owner now being started, not from the
      // earlier restore.
      registry.restored = false;
      IllegalStateException error = assertThrows(IllegalStateException.class, () -> new TargetTask(27, screen).run());
      assertEquals("performRestore cannot be called when owner is STARTED", error.getMessage());
   }
}
