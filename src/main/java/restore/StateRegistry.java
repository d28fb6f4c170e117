package restore;

import android.os.Bundle;

import androidx.lifecycle.t_2;

public class StateRegistry {
   public final t_2 owner;
   public boolean attached;
   public boolean restored;
   public Bundle restoredState;

   public StateRegistry(t_2 owner) {
      this.owner = owner;
   }

   public void attach() {
      attached = true;
   }
}
