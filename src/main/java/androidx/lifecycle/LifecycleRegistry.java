package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The lifecycle registry: each observer is brought to the current state step by step. */
public class LifecycleRegistry extends Lifecycle {
   private Lifecycle.State state = Lifecycle.State.INITIALIZED;
   public final LifecycleOwner owner;
   public final LinkedHashMap<LifecycleObserver, Entry> observers = new LinkedHashMap<>();

   public static final class Entry {
      public LifecycleEventObserver observer;
      public Lifecycle.State state = Lifecycle.State.INITIALIZED;
   }

   public LifecycleRegistry(LifecycleOwner owner) {
      this.owner = owner;
   }

   @Override
   public Lifecycle.State getCurrentState() {
      return state;
   }

   @Override
   public void addObserver(LifecycleObserver observer) {
      if (observers.containsKey(observer)) {
         return;
      }
      Entry entry = new Entry();
      LifecycleEventObserver events = observer instanceof LifecycleEventObserver ? (LifecycleEventObserver) observer : null;
      if (observer instanceof DefaultLifecycleObserver) {
         entry.observer = new ObserverAdapter((DefaultLifecycleObserver) observer, events);
      } else {
         entry.observer = events != null ? events : new ObserverAdapter(observer);
      }
      observers.put(observer, entry);
      sync(observer, entry);
   }

   @Override
   public void removeObserver(LifecycleObserver observer) {
      observers.remove(observer);
   }

   /** Moves to the event's state and tells the observers; ON_ANY has no state and is refused. */
   public void handleLifecycleEvent(Lifecycle.Event event) {
      Lifecycle.State target = event.getTargetState();
      if (target == state) {
         return;
      }
      state = target;
      // A copy, since an observer may remove itself while it is told.
      for (LifecycleObserver observer : new ArrayList<>(observers.keySet())) {
         sync(observer, observers.get(observer));
      }
   }

   /** Steps the entry up through create, start, resume or down through pause, stop, destroy. */
   private void sync(LifecycleObserver observer, Entry entry) {
      while (entry != null && entry.state != state && entry.state != Lifecycle.State.DESTROYED
            && observers.get(observer) == entry) {
         Lifecycle.State from = entry.state;
         Lifecycle.Event event = from.compareTo(state) < 0 ? Lifecycle.Event.Companion.upFrom(from)
               : Lifecycle.Event.Companion.downFrom(from);
         // Down from INITIALIZED there is no event: the entry just ends.
         entry.state = event == null ? Lifecycle.State.DESTROYED : event.getTargetState();
         if (event != null) {
            entry.observer.onStateChanged(owner, event);
         }
      }
   }
}
