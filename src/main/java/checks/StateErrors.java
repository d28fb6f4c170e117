package checks;

import androidx.lifecycle.n_2;

public final class StateErrors {
   public static void failOnState(n_2 state, String prefix) {
      throw new IllegalStateException(prefix + state);
   }
}
