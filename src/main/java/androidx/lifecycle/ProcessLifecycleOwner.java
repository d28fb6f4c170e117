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
   public static final ProcessLifecycleOwner w = new ProcessLifecycleOwner();
   public int o;
   public int p;
   public Handler s;
   /**
    * q and r start true so that the first resume and start send events.
    */
   public boolean q = true;
   public boolean r = true;
   public final LifecycleRegistry t = new LifecycleRegistry(this);
   public final TargetTask u = new TargetTask(0, this);
   public final ProcessCallback v = new ProcessCallback(3, this);

   /**
    * On the 0 to 1 transition, ON_RESUME is sent if a pause was reported; otherwise the pending
    * delayed pause is cancelled. s must be set first.
    */
   public final void a() {
      if (++p == 1) {
         if (q) {
            t.e(Lifecycle.Event.ON_RESUME);
            q = false;
            return;
         }
         s.getClass();
         s.removeCallbacks(u);
      }
   }

   /**
    * ON_START is sent only on the 0 to 1 transition, and only after a stop was reported.
    */
   public final void b() {
      if (++o == 1 && r) {
         t.e(Lifecycle.Event.ON_START);
         r = false;
      }
   }

   /**
    * The start: sends ON_CREATE, then follows the application's activities; the first callbacks
    * add the report fragment that ProcessActivityCallbacks needs below API 29.
    */
   public final void c(Context context) {
      s = new Handler(Looper.getMainLooper());
      t.e(Lifecycle.Event.ON_CREATE);
      Application application = (Application) context.getApplicationContext();
      application.registerActivityLifecycleCallbacks(new EmptyActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(Activity activity, Bundle bundle) {
            ReportDispatcher.b(activity);
         }
      });
      application.registerActivityLifecycleCallbacks(new ProcessActivityCallbacks(this));
   }

   @Override
   public final LifecycleRegistry getLifecycle() {
      return t;
   }
}
