/*
 * Event object carrying only a kind, which a kind-17 TargetTask dispatches to a ListenerGroup.
 */
package analytics;

public class ListenerEvent {
   public final int kind;

   public ListenerEvent(int kind) {
      this.kind = kind;
   }
}
