package activity;

import androidx.lifecycle.f_2;
import androidx.lifecycle.t_2;

import java.util.ArrayList;

/** Holds back callbacks; the newest enabled one handles a back press. */
public class CallbackHost {
   public final ArrayList<BackCallback> callbacks = new ArrayList<>();

   public void add(t_2 owner, BackCallback callback) {
      callbacks.add(callback);
      callback.host = this;
      owner.l().a(new f_2(callback, this, owner.l()));
   }

   public boolean onBackPressed() {
      for (int i = callbacks.size() - 1; i >= 0; i--) {
         if (callbacks.get(i).enabled) {
            callbacks.get(i).handleBackPressed();
            return true;
         }
      }
      return false;
   }
}
