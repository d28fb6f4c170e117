/*
 * Reports each activity's lifecycle events to the activity's LifecycleRegistry by one of two
 * routes: the fragment's own callbacks below API 29, or the nested LifecycleCallbacks from API 29,
 * which injectIfNeededIn registers on the activity. Both routes forward through
 * ReportDispatcher.dispatch, and the version check in the private dispatch keeps the fragment
 * silent where the callbacks are active, so no event is sent twice.
 */
package androidx.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

import callbacks.ProcessCallback;

/**
 * Below API 29 it reports its activity's events; processListener hears the start and resume.
 */
public class ReportFragment extends Fragment {
   public ProcessCallback processListener;

   private void dispatch(Lifecycle.Event event) {
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
         ReportDispatcher.dispatch(getActivity(), event);
      }
   }

   @Override
   public void onActivityCreated(Bundle bundle) {
      super.onActivityCreated(bundle);
      dispatch(Lifecycle.Event.ON_CREATE);
   }

   @Override
   public void onStart() {
      super.onStart();
      if (processListener != null) {
         // The process listener hears the start before the activity's own ON_START is dispatched.
         processListener.onStart();
      }
      dispatch(Lifecycle.Event.ON_START);
   }

   @Override
   public void onResume() {
      super.onResume();
      if (processListener != null) {
         processListener.onResume();
      }
      dispatch(Lifecycle.Event.ON_RESUME);
   }

   @Override
   public void onPause() {
      super.onPause();
      dispatch(Lifecycle.Event.ON_PAUSE);
   }

   @Override
   public void onStop() {
      super.onStop();
      dispatch(Lifecycle.Event.ON_STOP);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      dispatch(Lifecycle.Event.ON_DESTROY);
      // Clears the process owner's listener so this destroyed fragment keeps no reference to it.
      processListener = null;
   }

   /** From API 29, the activity's own callbacks report its events. */
   public static final class LifecycleCallbacks extends EmptyActivityLifecycleCallbacks {
      @Override
      public void onActivityPostCreated(Activity activity, Bundle bundle) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_CREATE);
      }

      @Override
      public void onActivityPostStarted(Activity activity) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_START);
      }

      @Override
      public void onActivityPostResumed(Activity activity) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_RESUME);
      }

      /**
       * Teardown events use pre callbacks and setup events post callbacks, so the registry sees
       * ON_PAUSE, ON_STOP and ON_DESTROY before the activity's own handling, and ON_CREATE,
       * ON_START and ON_RESUME after it.
       */
      @Override
      public void onActivityPrePaused(Activity activity) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_PAUSE);
      }

      @Override
      public void onActivityPreStopped(Activity activity) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_STOP);
      }

      @Override
      public void onActivityPreDestroyed(Activity activity) {
         ReportDispatcher.dispatch(activity, Lifecycle.Event.ON_DESTROY);
      }
   }
}
