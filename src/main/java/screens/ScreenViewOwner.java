/*
 * Wraps a state registry in a nested controller built by the constructor, so callers reach it as
 * stateController.registry.
 */
package screens;

import restore.StateRegistry;

public class ScreenViewOwner {
   public final StateController stateController;

   public static final class StateController {
      public final StateRegistry registry;

      public StateController(StateRegistry registry) {
         this.registry = registry;
      }
   }

   public ScreenViewOwner(StateRegistry registry) {
      stateController = new StateController(registry);
   }
}
