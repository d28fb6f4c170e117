/*
 * Holds playback state alongside an analytics collector. changePlayback overwrites the reason and
 * the play-when-ready flag together.
 */
package player;

import analytics.EventCollector;

public class PlayerCore {
   public final EventCollector analytics = new EventCollector();
   public boolean playWhenReady;
   public int playbackChangeReason;

   public void changePlayback(int reason, boolean playWhenReady) {
      this.playbackChangeReason = reason;
      this.playWhenReady = playWhenReady;
   }
}
