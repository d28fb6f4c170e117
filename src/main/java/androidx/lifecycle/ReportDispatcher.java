/*
 * Sends lifecycle events from activities into their LifecycleRegistry. It also gives each activity
 * the tagged ReportFragment that ProcessActivityCallbacks looks up below API 29. On API 29 and up,
 * injectIfNeededIn additionally registers ReportFragment.LifecycleCallbacks on the activity.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;

public abstract class ReportDispatcher {
   /**
    * A null event throws. Only activities implementing LifecycleOwner whose lifecycle is a
    * LifecycleRegistry are notified.
    */
   public static void dispatch(Activity activity, Lifecycle.Event event) {
      event.getClass();
      if (activity instanceof LifecycleOwner) {
         Lifecycle lifecycle = ((LifecycleOwner) activity).getLifecycle();
         if (lifecycle instanceof LifecycleRegistry) {
            ((LifecycleRegistry) lifecycle).handleLifecycleEvent(event);
         }
      }
   }

   public static void injectIfNeededIn(Activity activity) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         activity.registerActivityLifecycleCallbacks(new ReportFragment.LifecycleCallbacks());
      }

      FragmentManager fragmentManager = activity.getFragmentManager();
      // The tag lookup keeps one report fragment per activity. executePendingTransactions applies
      // the commit at once, so a lookup right after this call finds the fragment.
      if (fragmentManager.findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag") == null) {
         fragmentManager.beginTransaction()
               .add(new ReportFragment(), "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag").commit();
         fragmentManager.executePendingTransactions();
      }
   }
}
