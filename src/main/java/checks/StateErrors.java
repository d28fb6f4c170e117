/*
 * Throws IllegalStateException whose message is the prefix followed by the state.
 */
package checks;

import androidx.lifecycle.Lifecycle;

public final class StateErrors {
   public static void failOnState(Lifecycle.State state, String prefix) {
      throw new IllegalStateException(prefix + state);
   }
}
