/*
 * Keeps the state of a bandwidth estimate: starting estimates per network type, byte and time
 * counters, and an optional sample listener. initialEstimate looks a type up in the map given at
 * construction. reportSample forwards a sample to the listener and remembers the last bitrate it
 * let through, so a repeated empty sample is dropped.
 */
package bandwidth;

import android.content.Context;

import java.util.Map;

/** Estimates bandwidth; TargetTask kind 6 resets it when the network type changes. */
public class ThroughputMeter {
   public final Context context;
   public final Map<Integer, Long> initialEstimates;
   public final boolean resetOnNetworkChange;
   public final Object clock = new Object();
   public final SampleWindow window = new SampleWindow();
   public int networkType;
   public String countryCode;
   public long bitrateEstimate;
   public int streamCount;
   public long sampleStartMs;
   public long sampleBytes;
   public long totalBytes;
   public long totalElapsedMs;
   /**
    * Starts at 0, so a very first sample of zero time, zero bytes and bitrate 0 is never reported.
    */
   public long lastReportedBitrate;
   public SampleListener listener;

   public interface SampleListener {
      void onSample(int elapsedMs, long bytes, long bitrate);
   }

   public ThroughputMeter(Context context, Map<Integer, Long> initialEstimates, boolean resetOnNetworkChange) {
      this.context = context;
      this.initialEstimates = initialEstimates;
      this.resetOnNetworkChange = resetOnNetworkChange;
   }

   public long initialEstimate(int type) {
      Long estimate = initialEstimates.get(type);
      // A type absent from the map, or mapped to null, falls back to 1000000; for example, type 2
      // with an empty map gives 1000000.
      return estimate == null ? 1000000L : estimate;
   }

   /** Tells the listener, unless nothing is new: no time, no bytes and the same estimate. */
   public void reportSample(int elapsedMs, long bytes, long bitrate) {
      if (elapsedMs == 0 && bytes == 0 && bitrate == lastReportedBitrate) {
         return;
      }
      // Recorded even when no listener is set, so a later zero-time, zero-byte sample at this
      // bitrate is still suppressed.
      lastReportedBitrate = bitrate;
      if (listener != null) {
         listener.onSample(elapsedMs, bytes, bitrate);
      }
   }
}
