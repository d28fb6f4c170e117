/*
 * Passes each task straight to its executor, so the executor alone decides threading and order.
 */
package work;

import java.util.concurrent.Executor;

public class WorkQueue {
   public final Executor executor;

   public WorkQueue(Executor executor) {
      this.executor = executor;
   }

   public void submit(Runnable task) {
      executor.execute(task);
   }
}
