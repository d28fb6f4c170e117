/*
 * Declares a single method, refresh, which takes no arguments and returns nothing.
 */
package graphics;

public interface Refresher {
   void refresh();
}
