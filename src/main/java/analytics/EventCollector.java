/*
 * Stamps each event callback with a time, usually currentEventTime's elapsed realtime, and
 * dispatches it with a flag to the listener group.
 */
package analytics;

import android.os.SystemClock;

import media.ListenerGroup;

public class EventCollector {
   public final ListenerGroup listeners = new ListenerGroup();

   public long currentEventTime() {
      return SystemClock.elapsedRealtime();
   }

   public void send(long eventTime, int flag, EventCallback callback) {
      callback.eventTime = eventTime;
      listeners.dispatch(flag, callback);
   }
}
