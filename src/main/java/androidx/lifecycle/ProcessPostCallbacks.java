package androidx.lifecycle;

import android.app.Activity;

public final class ProcessPostCallbacks extends EmptyActivityLifecycleCallbacks {
   final ProcessLifecycleOwner this$0;

   public ProcessPostCallbacks(ProcessLifecycleOwner owner) {
      super();
      this$0 = owner;
   }

   @Override
   public void onActivityPostResumed(Activity activity) {
      activity.getClass();
      this$0.a();
   }

   @Override
   public void onActivityPostStarted(Activity activity) {
      activity.getClass();
      this$0.b();
   }
}
