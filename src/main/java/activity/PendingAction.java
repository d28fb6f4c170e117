/*
 * Slot for one action that a kind-1 TargetTask runs and then clears.
 */
package activity;

public class PendingAction {
   public Runnable action;
}
