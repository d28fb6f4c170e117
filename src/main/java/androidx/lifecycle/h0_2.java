package androidx.lifecycle;

import android.os.Handler;

import callbacks.ProcessCallback;

public final class h0_2 implements t_2 {
   /**
    * A single process-wide instance.
    */
   public static final h0_2 w = new h0_2();
   public int o;
   public int p;
   public Handler s;
   /**
    * q and r start true so that the first resume and start send events.
    */
   public boolean q = true;
   public boolean r = true;
   public final v_2 t = new v_2(this);
   public final e0_2 u = new e0_2(0, this);
   public final ProcessCallback v = new ProcessCallback(3, this);

   /**
    * On the 0 to 1 transition, ON_RESUME is sent if a pause was reported; otherwise the pending
    * delayed pause is cancelled. s must be set first.
    */
   public final void a() {
      if (++p == 1) {
         if (q) {
            t.e(m_2.ON_RESUME);
            q = false;
            return;
         }
         Handler handler = this.s;
         handler.getClass();
         handler.removeCallbacks(u);
      }
   }

   @Override
   public final v_2 l() {
      return t;
   }
}
