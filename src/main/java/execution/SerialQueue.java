package execution;

import androidx.lifecycle.TargetTask;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** Runs its tasks one at a time, in order, on another executor (TargetTask kind 5). */
public class SerialQueue implements Executor {
   public final Executor executor;
   public final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();
   public final AtomicBoolean running = new AtomicBoolean();

   public SerialQueue(Executor executor) {
      this.executor = executor;
   }

   @Override
   public void execute(Runnable task) {
      tasks.add(task);
      executor.execute(new TargetTask(5, this));
   }
}
