package androidx.lifecycle;

import android.app.Activity;

public final class g0_2$a extends g_2 {
   final h0_2 this$0;

   public g0_2$a(h0_2 owner) {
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
