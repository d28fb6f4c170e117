package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public final class ProcessActivityCallbacks extends EmptyActivityLifecycleCallbacks {
   final ProcessLifecycleOwner this$0;

   public ProcessActivityCallbacks(ProcessLifecycleOwner owner) {
      super();
      this$0 = owner;
   }

   @Override
   public void onActivityCreated(Activity activity, Bundle bundle) {
      activity.getClass();
      // From API 29 nothing is done here.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
         return;
      }
      Fragment fragment = activity.getFragmentManager()
            .findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
      // The report fragment must already exist (ReportDispatcher.b adds it), or this throws.
      fragment.getClass();
      ((ReportFragment) fragment).o = this$0.v;
   }

   @Override
   public void onActivityPaused(Activity activity) {
      activity.getClass();
      // When the last resumed activity pauses, ON_PAUSE is deferred 700 ms; a resume in that time
      // cancels it.
      if (--this$0.p == 0) {
         this$0.s.getClass();
         this$0.s.postDelayed(this$0.u, 700L);
      }
   }

   @Override
   public void onActivityPreCreated(Activity activity, Bundle bundle) {
      activity.getClass();
      Api29Impl.a(activity, new ProcessPostCallbacks(this$0));
   }

   @Override
   public void onActivityStopped(Activity activity) {
      activity.getClass();
      // ON_STOP is sent at once only if the pause was already reported; otherwise the delayed task
      // sends both.
      if (--this$0.o == 0 && this$0.q) {
         this$0.t.e(Lifecycle.Event.ON_STOP);
         this$0.r = true;
      }
   }
}
