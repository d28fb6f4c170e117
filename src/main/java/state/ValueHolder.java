/*
 * Immutable carrier of three untyped values and a flag, which TargetTask kinds 3 and 21 read in
 * different layouts.
 */
package state;

public class ValueHolder {
   public final Object first;
   public final Object second;
   public final Object third;
   public final boolean stamp;

   public ValueHolder(Object first, Object second, Object third, boolean stamp) {
      this.first = first;
      this.second = second;
      this.third = third;
      this.stamp = stamp;
   }
}
