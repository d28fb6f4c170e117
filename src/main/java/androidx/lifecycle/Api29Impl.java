/*
 * Calls Activity.registerActivityLifecycleCallbacks, an API 29 method that registers callbacks for
 * one activity only.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;

public final class Api29Impl {
   public static void registerActivityLifecycleCallbacks(Activity activity,
         Application.ActivityLifecycleCallbacks callbacks) {
      activity.registerActivityLifecycleCallbacks(callbacks);
   }
}
