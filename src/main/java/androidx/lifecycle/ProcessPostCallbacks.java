/*
 * Per-activity callbacks, registered in ProcessActivityCallbacks.onActivityPreCreated, that feed
 * each activity's post-started and post-resumed events into the process owner's counters.
 */
package androidx.lifecycle;

import android.app.Activity;

public final class ProcessPostCallbacks extends EmptyActivityLifecycleCallbacks {
   final ProcessLifecycleOwner owner;

   public ProcessPostCallbacks(ProcessLifecycleOwner owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onActivityPostResumed(Activity activity) {
      // A null activity throws NullPointerException here.
      activity.getClass();
      owner.activityResumed();
   }

   @Override
   public void onActivityPostStarted(Activity activity) {
      activity.getClass();
      owner.activityStarted();
   }
}
