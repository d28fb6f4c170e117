/*
 * Event payload with a kind; EventCollector.send stamps eventTime before dispatching it.
 */
package analytics;

public class EventCallback {
   public final int kind;
   public long eventTime;

   public EventCallback(int kind) {
      this.kind = kind;
   }
}
