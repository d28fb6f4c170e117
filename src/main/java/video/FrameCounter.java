/*
 * Mutable count of pending frames; TargetTask kind 8 lowers it by one.
 */
package video;

public class FrameCounter {
   public int pendingFrames;
}
