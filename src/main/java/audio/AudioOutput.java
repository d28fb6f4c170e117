/*
 * Holds one mutable flag, resetPending, with no logic here that reads or sets it.
 */
package audio;

public class AudioOutput {
   public boolean resetPending;
}
