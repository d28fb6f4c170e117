/*
 * Carries a message type and payload addressed to a Target, plus processed and delivered flags.
 */
package player;

public class QueuedMessage {
   public final Target target;
   public final int type;
   public final Object payload;
   public boolean processed;
   public boolean delivered;

   public interface Target {
      void deliver(int type, Object payload) throws PlayerException;
   }

   public QueuedMessage(Target target, int type, Object payload) {
      this.target = target;
      this.type = type;
      this.payload = payload;
   }

   /**
    * The method is synchronized and calls notifyAll, so threads waiting on this object wake once
    * processed is true; delivered is set first, so a woken waiter sees both values.
    */
   public synchronized void markProcessed(boolean delivered) {
      this.delivered = delivered;
      processed = true;
      notifyAll();
   }
}
