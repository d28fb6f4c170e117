/*
 * Pairs an Android context with an audio session holder; both are fixed at construction, and the
 * class has no logic.
 */
package player;

import android.content.Context;

import media.AudioSessionHolder;

public class PlayerSetup {
   public final Context context;
   public final AudioSessionHolder audioSession;

   public PlayerSetup(Context context, AudioSessionHolder audioSession) {
      this.context = context;
      this.audioSession = audioSession;
   }
}
