/*
 * Throws IllegalStateException with a message, or a bare ClassCastException; neither method
 * returns normally.
 */
package errors;

public final class Failures {
   public static void fail(String message) {
      throw new IllegalStateException(message);
   }

   public static void abort() {
      throw new ClassCastException();
   }
}
