/*
 * Looks up the system audio manager by casting the context's AUDIO_SERVICE system service.
 */
package devices;

import android.content.Context;
import android.media.AudioManager;

public final class AudioServices {
   public static AudioManager audioManager(Context context) {
      return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
   }
}
