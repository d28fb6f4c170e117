/*
 * On its own activity's pause with a token set, reads the activity's thread object through
 * RecreateHelper and passes it and the token to stopHook, or to legacyStopHook when stopHook is
 * null.
 */
package restart;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.EmptyActivityLifecycleCallbacks;

/** Stops the old instance of a relaunched activity when it is paused while token is set. */
public class RecreationWatcher extends EmptyActivityLifecycleCallbacks {
   public final Activity activity;
   public Object token;

   public RecreationWatcher(Activity activity) {
      this.activity = activity;
   }

   @Override
   public void onActivityPaused(Activity paused) {
      if (paused != activity || token == null) {
         return;
      }
      try {
         Object thread = RecreateHelper.threadField.get(activity);
         if (RecreateHelper.stopHook != null) {
            RecreateHelper.stopHook.invoke(thread, token, false, "recreate");
         } else {
            RecreateHelper.legacyStopHook.invoke(thread, token, false);
         }
      } catch (Throwable e) {
         Log.e("RecreationWatcher", "Could not stop the old activity", e);
      }
      // Cleared even when the hook threw, so each token triggers one stop attempt.
      token = null;
   }
}
