/*
 * Checks the lifecycle machinery under Robolectric: the process-wide owner driven by real
 * activities and the looper clock, the report fragment driving an activity's registry, late
 * observers catching up in order, rejection of ON_ANY and of throwing observers, and two observers
 * that detach themselves. Most tests move a bare registry by hand with send() and compare what
 * observers put into heard.
 */
package androidx.lifecycle;

import static androidx.lifecycle.Lifecycle.Event.*;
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
   public static class Owner extends Activity implements LifecycleOwner {
      /**
       * Built with the activity as owner before onCreate, so observers can be added after
       * buildActivity but before setup(), as Example and reportFragmentDrivesActivityRegistry do.
       */
      final LifecycleRegistry registry = new LifecycleRegistry(this);

      @Override
      public LifecycleRegistry getLifecycle() {
         return registry;
      }
   }

   /** Injects the report fragment itself, twice. */
   public static class Reported extends Owner {
      @Override
      protected void onCreate(Bundle bundle) {
         super.onCreate(bundle);
         // Injecting twice makes the second call meet the fragment already present; the test then
         // expects exactly one fragment.
         ReportDispatcher.injectIfNeededIn(this);
         ReportDispatcher.injectIfNeededIn(this);
      }
   }

   /**
    * Everything observers report, in arrival order: events, plain strings or event names. JUnit
    * makes a new test instance per method, so each test starts with an empty list.
    */
   final List<Object> heard = new ArrayList<>();

   void record(LifecycleRegistry registry) {
      // The cast picks LifecycleEventObserver as the interface the lambda implements, so every
      // event arrives through onStateChanged.
      registry.addObserver((LifecycleEventObserver) (owner, event) -> heard.add(event));
   }

   static void send(LifecycleRegistry registry, Lifecycle.Event... events) {
      for (Lifecycle.Event event : events) {
         registry.handleLifecycleEvent(event);
      }
   }

   /**
    * Advances the main looper's clock by ms and runs the messages due in that span, such as the
    * delayed process pause.
    */
   static void idle(long ms) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
   }

   @Test
   public void processLifecycleFollowsActivities() {
      ProcessLifecycleOwner.instance.attach(RuntimeEnvironment.getApplication());
      record(ProcessLifecycleOwner.instance.registry);
      ActivityController<Owner> first = Robolectric.buildActivity(Owner.class).setup();
      // One activity reaching resumed lifts the process through create, start and resume.
      assertEquals(List.of(ON_CREATE, ON_START, ON_RESUME), heard);
      // Passing to another activity within 700 ms sends nothing.
      first.pause();
      // The second activity starts and resumes before the first stops, so even after idling 1000
      // ms heard still holds only the three earlier events.
      ActivityController<Owner> second = Robolectric.buildActivity(Owner.class).setup();
      first.stop();
      idle(1000);
      assertEquals(3, heard.size());
      heard.clear();
      second.pause();
      // 300 ms after the last pause the delayed pause has not fired; after 400 more, 700 in all,
      // it has.
      idle(300);
      assertEquals(List.of(), heard);
      idle(400);
      assertEquals(List.of(ON_PAUSE), heard);
      // No idle is needed here: the stop is heard as soon as the last activity stops.
      second.stop();
      assertEquals(List.of(ON_PAUSE, ON_STOP), heard);
   }

   @Test
   public void reportFragmentDrivesActivityRegistry() {
      // Owner never moves its own registry, so all six events, in order, must come from the
      // fragment that Reported injects.
      ActivityController<Reported> controller = Robolectric.buildActivity(Reported.class);
      record(controller.get().registry);
      controller.setup().pause().stop().destroy();
      assertEquals(List.of(ON_CREATE, ON_START, ON_RESUME, ON_PAUSE, ON_STOP, ON_DESTROY), heard);
      assertEquals(1, controller.get().getFragmentManager().getFragments().size());
   }

   /**
    * Implements both observer interfaces; the expected list shows the DefaultLifecycleObserver
    * method running before onStateChanged for the same event.
    */
   class Both implements DefaultLifecycleObserver, LifecycleEventObserver {
      @Override
      public void onStart(LifecycleOwner owner) {
         heard.add("start");
      }

      @Override
      public void onPause(LifecycleOwner owner) {
         heard.add("pause");
      }

      @Override
      public void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
         heard.add(event);
      }
   }

   /**
    * Observer driven by annotated methods: the test expects the ON_RESUME method before the ON_ANY
    * one, and the ON_ANY method to fire for every event.
    */
   class Annotated implements LifecycleObserver {
      @OnLifecycleEvent(ON_RESUME)
      void resume(LifecycleOwner owner) {
         heard.add("resume");
      }

      @OnLifecycleEvent(ON_ANY)
      void any(LifecycleOwner owner, Lifecycle.Event event) {
         heard.add(event.name());
      }
   }

   @Test
   public void observersAddedLateCatchUpInOrder() {
      LifecycleRegistry registry = new Owner().registry;
      send(registry, ON_CREATE, ON_START, ON_RESUME);
      // Both observers join a resumed registry, so each is replayed create, start and resume
      // before the next is added; the later pause then reaches them in order of addition.
      registry.addObserver(new Both());
      registry.addObserver(new Annotated());
      send(registry, ON_PAUSE);
      assertEquals(List.of(ON_CREATE, "start", ON_START, ON_RESUME, "ON_CREATE", "ON_START", "resume", "ON_RESUME",
            "pause", ON_PAUSE, "ON_PAUSE"), heard);
   }

   @Test
   public void anyEventIsRefused() {
      // ObserverAdapter refuses ON_ANY as a delivered event with IllegalArgumentException.
      assertThrows(IllegalArgumentException.class, () -> new ObserverAdapter(new Both(), null).onStateChanged(null, ON_ANY));
      LifecycleRegistry registry = new Owner().registry;
      send(registry, ON_CREATE);
      // Adding the observer replays ON_CREATE at once, so the throwing method fails inside
      // addObserver, and the test expects a RuntimeException wrapping that IllegalStateException.
      RuntimeException error = assertThrows(RuntimeException.class, () -> registry.addObserver(new Annotated() {
         @OnLifecycleEvent(ON_CREATE)
         void fail() {
            throw new IllegalStateException();
         }
      }));
      assertTrue(error.getCause() instanceof IllegalStateException);
   }

   @Test
   public void startCallbackRunsOnceThenLeaves() {
      LifecycleRegistry registry = new Owner().registry;
      // The adapter built from a registry and a callback fires at the first start and then removes
      // itself, so the second ON_START adds nothing and the observer list ends empty.
      registry.addObserver(new ObserverAdapter(registry, () -> heard.add("started")));
      send(registry, ON_CREATE, ON_START, ON_STOP, ON_START);
      assertEquals(List.of("started"), heard);
      assertTrue(registry.observers.isEmpty());
   }

   @Test
   public void backCallbackFollowsItsOwner() {
      LifecycleRegistry registry = new Owner().registry;
      // The callback is tied to registry.owner: the host hands it presses only while that owner is
      // started, and destroy removes it from both the host and the registry.
      CallbackHost host = new CallbackHost();
      host.add(registry.owner, new BackCallback() {
         @Override
         public void handleBackPressed() {
            heard.add("back");
         }
      });
      send(registry, ON_CREATE);
      assertFalse(host.onBackPressed());
      send(registry, ON_START);
      assertTrue(host.onBackPressed());
      send(registry, ON_STOP);
      assertFalse(host.onBackPressed());
      send(registry, ON_DESTROY);
      assertTrue(host.callbacks.isEmpty() && registry.observers.isEmpty());
      assertEquals(List.of("back"), heard);
   }
}
