package activity;

import java.util.ArrayList;

/** Pending runnables, run together by drain (TargetTask kind 2). */
public class Dispatcher {
   public final ArrayList<Runnable> pending = new ArrayList<>();

   /** Takes the pending runnables under the lock, then runs them in order outside it. */
   public static void drain(Dispatcher dispatcher) {
      ArrayList<Runnable> taken;
      synchronized (dispatcher) {
         taken = new ArrayList<>(dispatcher.pending);
         dispatcher.pending.clear();
      }
      for (Runnable runnable : taken) {
         runnable.run();
      }
   }
}
