package callbacks;

import androidx.lifecycle.ProcessLifecycleOwner;

/** Hears the report fragment's start and resume; kind picks the target, 3 being ProcessLifecycleOwner. */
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
            ((ProcessLifecycleOwner) target).activityStarted();
            break;
      }
   }

   public void onResume() {
      switch (kind) {
         case 3:
            ((ProcessLifecycleOwner) target).activityResumed();
            break;
      }
   }
}
