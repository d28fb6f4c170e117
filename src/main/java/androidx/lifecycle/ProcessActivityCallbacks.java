/*
 * Turns per-activity callbacks into ProcessLifecycleOwner's started and resumed counters, so the
 * owner can report process-wide pause and stop. On API 29 and up, each activity gets a
 * ProcessPostCallbacks before it is created. Below that, the activity's report fragment receives
 * the owner's initializationListener.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public final class ProcessActivityCallbacks extends EmptyActivityLifecycleCallbacks {
   final ProcessLifecycleOwner owner;

   public ProcessActivityCallbacks(ProcessLifecycleOwner owner) {
      super();
      this.owner = owner;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      activity.getClass();
      // On API 29 and up, events arrive through the callbacks added in onActivityPreCreated, so
      // the fragment hookup is skipped.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         return;
      }
      Fragment fragment = activity.getFragmentManager()
            .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
      // The report fragment must already exist (ReportDispatcher.injectIfNeededIn adds
      // it), or this throws.
      fragment.getClass();
      ((ReportFragment) fragment).processListener = owner.initializationListener;
   }

   @Override
   public void onActivityPaused(Activity activity) {
      activity.getClass();
      // Pause is not reported at once. When the last resumed activity pauses, delayedPauseRunnable
      // is posted for 700 ms, and a resume inside that window cancels it.
      if (--owner.resumedCounter == 0) {
         owner.handler.getClass();
         owner.handler.postDelayed(owner.delayedPauseRunnable, 700L);
      }
   }

   @Override
   public void onActivityPreCreated(Activity activity, Bundle bundle) {
      activity.getClass();
      Api29Impl.registerActivityLifecycleCallbacks(activity, new ProcessPostCallbacks(owner));
   }

   @Override
   public void onActivityStopped(Activity activity) {
      activity.getClass();
      // ON_STOP is sent here only if a pause was already reported. Otherwise the stop is left to
      // the delayed task, which sends pause and stop together.
      if (--owner.startedCounter == 0 && owner.pauseSent) {
         owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
         owner.stopSent = true;
      }
   }
}
