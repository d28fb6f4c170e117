package androidx.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import callbacks.ProcessCallback;

public final class ProcessLifecycleOwner implements LifecycleOwner {
   /**
    * A single process-wide instance.
    */
   public static final ProcessLifecycleOwner instance = new ProcessLifecycleOwner();
   public int startedCounter;
   public int resumedCounter;
   public Handler handler;
   /**
    * pauseSent and stopSent start true so that the first resume and start send events.
    */
   public boolean pauseSent = true;
   public boolean stopSent = true;
   public final LifecycleRegistry registry = new LifecycleRegistry(this);
   public final TargetTask delayedPauseRunnable = new TargetTask(0, this);
   public final ProcessCallback initializationListener = new ProcessCallback(3, this);

   /**
    * On the 0 to 1 transition, ON_RESUME is sent if a pause was reported; otherwise the pending
    * delayed pause is cancelled. handler must be set first.
    */
   public final void activityResumed() {
      if (++resumedCounter == 1) {
         if (pauseSent) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
            pauseSent = false;
            return;
         }
         handler.getClass();
         handler.removeCallbacks(delayedPauseRunnable);
      }
   }

   /**
    * ON_START is sent only on the 0 to 1 transition, and only after a stop was reported.
    */
   public final void activityStarted() {
      if (++startedCounter == 1 && stopSent) {
         registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
         stopSent = false;
      }
   }

   /**
    * Sends ON_CREATE, then follows the application's activities; the first callbacks
    * add the report fragment that ProcessActivityCallbacks needs below API 29.
    */
   public final void attach(Context context) {
      handler = new Handler(Looper.getMainLooper());
      registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
      Application application = (Application) context.getApplicationContext();
      application.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle bundle) {
            ReportDispatcher.injectIfNeededIn(activity);
         }
      });
      application.registerActivityLifecycleCallbacks(new ProcessActivityCallbacks(this));
   }

   @Override
   public final LifecycleRegistry getLifecycle() {
      return registry;
   }
}
