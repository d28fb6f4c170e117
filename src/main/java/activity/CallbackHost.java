/*
 * Keeps back callbacks in registration order and binds each to its owner's lifecycle through a
 * kind-3 ObserverAdapter, which enables it on start, disables it on stop and removes it on
 * destroy.
 */
package activity;

import androidx.lifecycle.ObserverAdapter;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;

/** Holds back callbacks; the newest enabled one handles a back press. */
public class CallbackHost {
   public final ArrayList<BackCallback> callbacks = new ArrayList<>();

   public void add(LifecycleOwner owner, BackCallback callback) {
      callbacks.add(callback);
      callback.host = this;
      owner.getLifecycle().addObserver(new ObserverAdapter(callback, this, owner.getLifecycle()));
   }

   public boolean onBackPressed() {
      // Scanning from the end goes newest first: with A then B added and both enabled, only B
      // runs.
      for (int i = callbacks.size() - 1; i >= 0; i--) {
         if (callbacks.get(i).enabled) {
            callbacks.get(i).handleBackPressed();
            return true;
         }
      }
      return false;
   }
}
