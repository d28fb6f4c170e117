/*
 * Wraps one target whose update() runs after TargetTask kind 7.
 */
package video;

public class FrameScheduler {
   public final Target target;

   public interface Target {
      void update();
   }

   public FrameScheduler(Target target) {
      this.target = target;
   }
}
