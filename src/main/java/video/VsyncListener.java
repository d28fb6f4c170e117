package video;

import android.view.Choreographer;

/** Keeps the time of the last frame it was called for (posted by TargetTask kind 9). */
public class VsyncListener implements Choreographer.VsyncCallback {
   public final Choreographer choreographer;
   public long frameTimeNanos;

   public VsyncListener(Choreographer choreographer) {
      this.choreographer = choreographer;
   }

   @Override
   public void onVsync(Choreographer.FrameData data) {
      frameTimeNanos = data.getFrameTimeNanos();
   }
}
