package androidx.lifecycle;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Run with `mvn -q test -Dtest=Example`: prints the process's and an activity's events. */
@RunWith(RobolectricTestRunner.class)
public class Example {
   /** A DefaultLifecycleObserver whose chained LifecycleEventObserver prints each event. */
   interface Printer extends DefaultLifecycleObserver, LifecycleEventObserver {
   }

   @Test
   public void run() {
      // The process owner attaches to the application and adds the report fragment to each activity.
      ProcessLifecycleOwner process = ProcessLifecycleOwner.instance;
      process.attach(RuntimeEnvironment.getApplication());
      process.registry.addObserver((Printer) (owner, event) -> System.out.println("process: " + event));
      ActivityController<LifecycleTest.Owner> screen = Robolectric.buildActivity(LifecycleTest.Owner.class);
      screen.get().registry.addObserver((Printer) (owner, event) -> System.out.println("activity: " + event));
      screen.setup().pause().stop();
      // The process's pause comes 700 ms after the last activity pauses.
      ShadowLooper.idleMainLooper(700, TimeUnit.MILLISECONDS);
   }
}
