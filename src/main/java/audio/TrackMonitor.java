/*
 * Pairs an idle duration in milliseconds with a host that owns one audio output.
 */
package audio;

public class TrackMonitor {
   public long idleDurationMs;
   public final Host host = new Host();

   public static final class Host {
      public AudioOutput output = new AudioOutput();
   }
}
