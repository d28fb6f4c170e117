/*
 * Holds a mutable session id, a handler for posting work, and its own listener group.
 */
package media;

public class AudioSessionHolder {
   public Object sessionId;
   public final LooperHandler handler;
   public final ListenerGroup listeners = new ListenerGroup();

   public AudioSessionHolder(LooperHandler handler) {
      this.handler = handler;
   }
}
