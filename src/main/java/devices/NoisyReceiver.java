/*
 * Receives broadcasts and reacts only to the audio-becoming-noisy action. For that action it posts
 * a TargetTask of kind 4, which refers to this receiver, onto the supplied handler. The response
 * therefore runs on that handler's thread rather than inside onReceive. The receiver carries the
 * player through its Listener and keeps an active flag in State. It ignores every other action.
 */
package devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;

import androidx.lifecycle.TargetTask;

import player.PlayerCore;

/** Pauses the player when audio becomes noisy (TargetTask kind 4), while active. */
public class NoisyReceiver extends BroadcastReceiver {
   public final Handler handler;
   public final State state = new State();
   public final Listener listener;

   public static final class State {
      /** True while registered. */
      public boolean active;
   }

   public static final class Listener {
      public final PlayerCore player;

      public Listener(PlayerCore player) {
         this.player = player;
      }
   }

   public NoisyReceiver(Handler handler, PlayerCore player) {
      this.handler = handler;
      this.listener = new Listener(player);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // The constant is compared against the action, so an intent with no action gives false
      // instead of throwing.
      if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
         handler.post(new TargetTask(4, this));
      }
   }
}
