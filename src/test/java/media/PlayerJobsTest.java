package media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import analytics.EventCallback;
import analytics.ListenerEvent;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import androidx.lifecycle.e0_2;

import audio.TrackMonitor;

import bandwidth.MeterListener;
import bandwidth.ThroughputMeter;

import devices.NoisyReceiver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import player.PlayerCore;
import player.PlayerException;
import player.PlayerSetup;
import player.QueuedMessage;

import state.ValueHolder;

import video.FrameCounter;
import video.FrameScheduler;
import video.VsyncListener;

@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {
   final Application app = RuntimeEnvironment.getApplication();
   final Handler main = new Handler(Looper.getMainLooper());
   final List<Object> heard = new ArrayList<>();

   void idle() {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
   }

   @Test
   public void noisyAudioPausesOnlyWhileRegistered() {
      PlayerCore player = new PlayerCore();
      player.changePlayback(1, true);
      NoisyReceiver receiver = new NoisyReceiver(main, player);
      app.registerReceiver(receiver, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      receiver.onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      idle();
      assertTrue(player.playWhenReady);
      receiver.state.active = true;
      receiver.onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
      idle();
      assertTrue(player.playWhenReady);
      receiver.onReceive(app, new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
      idle();
      assertFalse(player.playWhenReady);
      assertEquals(3, player.playbackChangeReason);
      new e0_2(3, new ValueHolder(app, receiver, null, false)).run();
      assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());
   }

   @Test
   public void networkChangeResetsMeter() {
      ThroughputMeter meter = new ThroughputMeter(app, Map.of(2, 5000L), false);
      meter.listener = (elapsed, bytes, bitrate) -> heard.add(elapsed + "/" + bytes + "/" + bitrate);
      meter.sampleBytes = 10;
      meter.totalBytes = 20;
      meter.window.samples.add(1);
      ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
      shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
      MeterListener listener = new MeterListener(meter);
      NetworkTypeReceiver receiver = new NetworkTypeReceiver(app, listener);
      receiver.onReceive(app, new Intent());
      assertEquals(2, meter.networkType);
      assertEquals("US", meter.countryCode);
      assertEquals(5000L, meter.bitrateEstimate);
      assertEquals(List.of("0/10/5000"), heard);
      assertEquals(0, meter.sampleBytes + meter.totalBytes + meter.window.samples.size());
      // Without resetOnNetworkChange a later type is ignored.
      shadowOf(manager).setActiveNetworkInfo(null);
      receiver.onReceive(app, new Intent());
      assertEquals(2, meter.networkType);
   }

   @Test
   public void frameJobs() {
      FrameScheduler scheduler = new FrameScheduler(() -> heard.add("update"));
      new e0_2(7, scheduler).run();
      FrameCounter counter = new FrameCounter();
      counter.pendingFrames = 2;
      new e0_2(8, counter).run();
      VsyncListener listener = new VsyncListener(Choreographer.getInstance());
      new e0_2(9, listener).run();
      idle();
      assertEquals(List.of("update"), heard);
      assertEquals(1, counter.pendingFrames);
      assertNotEquals(0L, listener.frameTimeNanos);
   }

   @Test
   public void audioSessionIdReachesListeners() {
      AudioSessionHolder holder = new AudioSessionHolder(new LooperHandler(main));
      holder.listeners.add((flag, event) -> heard.add(flag + ":" + event));
      new e0_2(12, new PlayerSetup(app, holder)).run();
      assertTrue(heard.isEmpty());
      idle();
      assertEquals(List.of("21:" + holder.sessionId), heard);
   }

   @Test
   public void analyticsEventsReachListeners() {
      PlayerCore player = new PlayerCore();
      player.analytics.listeners.add((flag, event) -> heard.add(flag));
      player.analytics.listeners.add((flag, event) -> heard.add(event));
      new e0_2(player, 0).run();
      assertEquals(1034, heard.get(0));
      assertEquals(2, ((EventCallback) heard.get(1)).kind);
      new e0_2(17, player.analytics.listeners).run();
      assertEquals(-1, heard.get(2));
      assertEquals(7, ((ListenerEvent) heard.get(3)).kind);
      new e0_2(16, player.analytics).run();
      assertEquals(1028, heard.get(4));
      assertEquals(10, ((EventCallback) heard.get(5)).kind);
      new e0_2(17, player.analytics.listeners).run();
      assertEquals(6, heard.size());
   }

   @Test
   public void queuedMessageIsDeliveredAndProcessed() {
      QueuedMessage message = new QueuedMessage((type, payload) -> heard.add(type + ":" + payload), 5, "x");
      new e0_2(null, message).run();
      assertEquals(List.of("5:x"), heard);
      assertTrue(message.processed && message.delivered);
      PlayerException failure = new PlayerException();
      QueuedMessage failing = new QueuedMessage((type, payload) -> {
         throw failure;
      }, 1, null);
      RuntimeException error = assertThrows(RuntimeException.class, () -> new e0_2(null, failing).run());
      assertSame(failure, error.getCause());
      assertTrue(failing.processed);
   }

   @Test
   public void idleTrackIsResetAfterFiveMinutes() {
      TrackMonitor monitor = new TrackMonitor();
      monitor.idleDurationMs = 299999L;
      new e0_2(18, monitor).run();
      assertFalse(monitor.host.output.resetPending);
      monitor.idleDurationMs = 300000L;
      new e0_2(18, monitor).run();
      assertTrue(monitor.host.output.resetPending);
      assertEquals(0L, monitor.idleDurationMs);
   }
}
