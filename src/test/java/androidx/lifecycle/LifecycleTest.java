package androidx.lifecycle;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import activity.BackCallback;
import activity.CallbackHost;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LifecycleTest {
   /** An activity with a registry, as the program's activities are. */
   public static class Owner extends Activity implements t_2 {
      final v_2 registry = new v_2(this);

      @Override
      public v_2 l() {
         return registry;
      }
   }

   /** Injects the report fragment itself, twice. */
   public static class Reported extends Owner {
      @Override
      protected void onCreate(Bundle bundle) {
         super.onCreate(bundle);
         i0_2.b(this);
         i0_2.b(this);
      }
   }

   static List<m_2> record(v_2 registry) {
      List<m_2> events = new ArrayList<>();
      registry.a((r_2) (owner, event) -> events.add(event));
      return events;
   }

   static void idle(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   @Test
   public void processLifecycleFollowsActivities() {
      h0_2.w.c(RuntimeEnvironment.getApplication());
      List<m_2> events = record(h0_2.w.l());
      ActivityController<Owner> first = Robolectric.buildActivity(Owner.class).setup();
      assertEquals(List.of(m_2.ON_CREATE, m_2.ON_START, m_2.ON_RESUME), events);
      // Passing to another activity within 700 ms sends nothing.
      first.pause();
      ActivityController<Owner> second = Robolectric.buildActivity(Owner.class).setup();
      first.stop();
      idle(1000);
      assertEquals(3, events.size());
      events.clear();
      second.pause();
      idle(300);
      assertEquals(List.of(), events);
      idle(400);
      assertEquals(List.of(m_2.ON_PAUSE), events);
      second.stop();
      assertEquals(List.of(m_2.ON_PAUSE, m_2.ON_STOP), events);
   }

   @Test
   public void reportFragmentDrivesActivityRegistry() {
      ActivityController<Reported> controller = Robolectric.buildActivity(Reported.class);
      List<m_2> events = record(controller.get().l());
      controller.setup().pause().stop().destroy();
      assertEquals(List.of(m_2.ON_CREATE, m_2.ON_START, m_2.ON_RESUME, m_2.ON_PAUSE, m_2.ON_STOP,
            m_2.ON_DESTROY), events);
      assertEquals(1, controller.get().getFragmentManager().getFragments().size());
   }

   static class Both implements DefaultLifecycleObserver, r_2 {
      final List<String> seen = new ArrayList<>();

      @Override
      public void f(t_2 owner) {
         seen.add("start");
      }

      @Override
      public void e(t_2 owner) {
         seen.add("pause");
      }

      @Override
      public void d(t_2 owner, m_2 event) {
         seen.add(event.name());
      }
   }

   public static class Annotated implements s_2 {
      final List<String> seen = new ArrayList<>();

      @OnLifecycleEvent(m_2.ON_RESUME)
      void resume(t_2 owner) {
         seen.add("resume");
      }

      @OnLifecycleEvent(m_2.ON_ANY)
      void any(t_2 owner, m_2 event) {
         seen.add(event.name());
      }
   }

   @Test
   public void observersAddedLateCatchUpInOrder() {
      v_2 registry = new Owner().l();
      registry.e(m_2.ON_CREATE);
      registry.e(m_2.ON_START);
      registry.e(m_2.ON_RESUME);
      Both both = new Both();
      Annotated annotated = new Annotated();
      registry.a(both);
      registry.a(annotated);
      registry.e(m_2.ON_PAUSE);
      assertEquals(List.of("ON_CREATE", "start", "ON_START", "ON_RESUME", "pause", "ON_PAUSE"), both.seen);
      assertEquals(List.of("ON_CREATE", "ON_START", "resume", "ON_RESUME", "ON_PAUSE"), annotated.seen);
   }

   @Test
   public void anyEventIsRefused() {
      assertThrows(IllegalArgumentException.class, () -> new f_2(new Both(), null).d(null, m_2.ON_ANY));
      Annotated thrower = new Annotated() {
         @OnLifecycleEvent(m_2.ON_CREATE)
         void fail() {
            throw new IllegalStateException("handler");
         }
      };
      v_2 registry = new Owner().l();
      registry.e(m_2.ON_CREATE);
      RuntimeException error = assertThrows(RuntimeException.class, () -> registry.a(thrower));
      assertTrue(error.getCause() instanceof IllegalStateException);
   }

   @Test
   public void startCallbackRunsOnceThenLeaves() {
      v_2 registry = new Owner().l();
      int[] calls = {0};
      registry.a(new f_2(registry, () -> calls[0]++));
      registry.e(m_2.ON_CREATE);
      registry.e(m_2.ON_START);
      registry.e(m_2.ON_STOP);
      registry.e(m_2.ON_START);
      assertEquals(1, calls[0]);
      assertTrue(registry.observers.isEmpty());
   }

   @Test
   public void backCallbackFollowsItsOwner() {
      Owner owner = new Owner();
      CallbackHost host = new CallbackHost();
      int[] presses = {0};
      BackCallback callback = new BackCallback() {
         @Override
         public void handleBackPressed() {
            presses[0]++;
         }
      };
      host.add(owner, callback);
      owner.l().e(m_2.ON_CREATE);
      assertFalse(host.onBackPressed());
      owner.l().e(m_2.ON_START);
      assertTrue(host.onBackPressed());
      owner.l().e(m_2.ON_STOP);
      assertFalse(host.onBackPressed());
      owner.l().e(m_2.ON_DESTROY);
      assertTrue(host.callbacks.isEmpty() && owner.l().observers.isEmpty());
      assertEquals(1, presses[0]);
   }
}
