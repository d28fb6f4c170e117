/*
 * Shared countdown guarded by lock: complete() marks it done and wakes every thread waiting on
 * lock, while TargetTask kind 23 counts pending down.
 */
package sync;

public class CompletionCounter {
   public final Object lock = new Object();
   public boolean released;
   public boolean completed;
   public long pending;
   public Exception error;

   public CompletionCounter(long pending) {
      this.pending = pending;
   }

   public void complete() {
      synchronized (lock) {
         completed = true;
         lock.notifyAll();
      }
   }
}
