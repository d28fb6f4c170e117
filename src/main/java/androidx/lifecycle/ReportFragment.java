package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import callbacks.ProcessCallback;

/** The report fragment: below API 29 it reports its activity's events; o hears start and resume. */
public class ReportFragment extends Fragment {
   public ProcessCallback o;

   private void a(Lifecycle.Event event) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
         ReportDispatcher.a(getActivity(), event);
      }
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      a(Lifecycle.Event.ON_CREATE);
   }

   @Override
   public void onStart() {
      super.onStart();
      if (o != null) {
         o.onStart();
      }
      a(Lifecycle.Event.ON_START);
   }

   @Override
   public void onResume() {
      super.onResume();
      if (o != null) {
         o.onResume();
      }
      a(Lifecycle.Event.ON_RESUME);
   }

   @Override
   public void onPause() {
      super.onPause();
      a(Lifecycle.Event.ON_PAUSE);
   }

   @Override
   public void onStop() {
      super.onStop();
      a(Lifecycle.Event.ON_STOP);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      a(Lifecycle.Event.ON_DESTROY);
      o = null;
   }

   /** From API 29, the activity's own callbacks report its events. */
   public static final class a_2 extends EmptyActivityLifecycleCallbacks {
      @Override
      public void onActivityPostCreated(Activity activity, Bundle bundle) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_CREATE);
      }

      @Override
      public void onActivityPostStarted(Activity activity) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_START);
      }

      @Override
      public void onActivityPostResumed(Activity activity) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_RESUME);
      }

      @Override
      public void onActivityPrePaused(Activity activity) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_PAUSE);
      }

      @Override
      public void onActivityPreStopped(Activity activity) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_STOP);
      }

      @Override
      public void onActivityPreDestroyed(Activity activity) {
         ReportDispatcher.a(activity, Lifecycle.Event.ON_DESTROY);
      }
   }
}
