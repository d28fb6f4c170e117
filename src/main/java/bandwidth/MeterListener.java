/*
 * Wraps one throughput meter reference, which is set at construction and never reassigned.
 */
package bandwidth;

public class MeterListener {
   public final ThroughputMeter meter;

   public MeterListener(ThroughputMeter meter) {
      this.meter = meter;
   }
}
