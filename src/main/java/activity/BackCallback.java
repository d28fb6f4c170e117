/*
 * Back-press handler that CallbackHost consults while enabled; remove detaches it from its host
 * once, and repeated calls do nothing.
 */
package activity;

public abstract class BackCallback {
   public boolean enabled;
   public CallbackHost host;

   public abstract void handleBackPressed();

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }

   public void remove() {
      if (host != null) {
         host.callbacks.remove(this);
         host = null;
      }
   }
}
