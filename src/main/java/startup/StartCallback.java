/*
 * Single-method callback interface, so a lambda can implement it.
 */
package startup;

public interface StartCallback {
   void onStarted();
}
