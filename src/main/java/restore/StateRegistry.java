/*
 * Per-owner restore state: attach() only raises a flag, while restored and restoredState are
 * filled from outside.
 */
package restore;

import android.os.Bundle;

import androidx.lifecycle.LifecycleOwner;

public class StateRegistry {
   public final LifecycleOwner owner;
   public boolean attached;
   public boolean restored;
   public Bundle restoredState;

   public StateRegistry(LifecycleOwner owner) {
      this.owner = owner;
   }

   public void attach() {
      attached = true;
   }
}
