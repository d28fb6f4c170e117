/*
 * Throws IllegalArgumentException with the given message; the method never returns normally.
 */
package guards;

public final class Checks {
   public static void reject(String message) {
      throw new IllegalArgumentException(message);
   }
}
