package callbacks;

import androidx.lifecycle.h0_2;

/** Hears the report fragment's start and resume; kind picks the target, 3 being h0_2. */
public final class ProcessCallback {
   public final int kind;
   public final Object target;

   public ProcessCallback(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   public void onStart() {
      switch (kind) {
         case 3:
            ((h0_2) target).b();
            break;
      }
   }

   public void onResume() {
      switch (kind) {
         case 3:
            ((h0_2) target).a();
            break;
      }
   }
}
