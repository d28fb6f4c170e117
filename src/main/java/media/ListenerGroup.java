/*
 * Keeps listeners in a copy-on-write list, so each dispatch iterates a snapshot. Listeners added
 * or removed during a dispatch do not affect that pass.
 */
package media;

import java.util.concurrent.CopyOnWriteArrayList;

/** Listeners told of each event in the order added, until released. */
public class ListenerGroup {
   public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

   public interface Listener {
      void onEvent(int flag, Object event);
   }

   public void add(Listener listener) {
      // Duplicates are kept, so a listener added twice hears each event twice.
      listeners.add(listener);
   }

   public void dispatch(int flag, Object event) {
      // An exception from one listener ends the loop, so later listeners miss that event.
      for (Listener listener : listeners) {
         listener.onEvent(flag, event);
      }
   }

   public void release() {
      listeners.clear();
   }
}
