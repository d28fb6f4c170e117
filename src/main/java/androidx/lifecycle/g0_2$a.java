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
      h0_2 owner = this$0;
      // ON_START is sent only on the 0 to 1 transition, and only after a stop was reported.
      if (++owner.o == 1 && owner.r) {
         owner.t.e(m_2.ON_START);
         owner.r = false;
      }
   }
}
