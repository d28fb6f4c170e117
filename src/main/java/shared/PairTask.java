/*
 * Runnable that carries a kind code and two untyped operands and casts them only when run, so a
 * wrong operand type fails with ClassCastException at run time, not at construction. Kinds other
 * than 13 and 14 do nothing.
 */
package shared;

import android.app.Application;

import restart.RecreationWatcher;

/** Kind 13 gives the watcher its token; kind 14 unregisters the watcher. */
public final class PairTask implements Runnable {
   public final int kind;
   public final Object first;
   public final Object second;

   public PairTask(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public void run() {
      switch (kind) {
         case 13:
            ((RecreationWatcher) first).token = second;
            break;
         case 14:
            ((Application) first).unregisterActivityLifecycleCallbacks((RecreationWatcher) second);
            break;
      }
   }
}
