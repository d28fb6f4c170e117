package androidx.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/** The lifecycle registry: c is the current state; each observer is brought to it step by step. */
public class v_2 extends o {
   public n_2 c = n_2.INITIALIZED;
   public final t_2 owner;
   public final LinkedHashMap<s_2, Entry> observers = new LinkedHashMap<>();

   public static final class Entry {
      public r_2 observer;
      public n_2 state = n_2.INITIALIZED;
   }

   public v_2(t_2 owner) {
      this.owner = owner;
   }

   @Override
   public void a(s_2 observer) {
      if (observers.containsKey(observer)) {
         return;
      }
      Entry entry = new Entry();
      if (observer instanceof DefaultLifecycleObserver) {
         entry.observer = new f_2((DefaultLifecycleObserver) observer,
               observer instanceof r_2 ? (r_2) observer : null);
      } else {
         entry.observer = observer instanceof r_2 ? (r_2) observer : new f_2(observer);
      }
      observers.put(observer, entry);
      sync(observer, entry);
   }

   @Override
   public void b(s_2 observer) {
      observers.remove(observer);
   }

   /** Moves to the event's state and tells the observers; ON_ANY is refused. */
   public void e(m_2 event) {
      n_2 state;
      switch (event) {
         case ON_CREATE:
         case ON_STOP:
            state = n_2.CREATED;
            break;
         case ON_START:
         case ON_PAUSE:
            state = n_2.STARTED;
            break;
         case ON_RESUME:
            state = n_2.RESUMED;
            break;
         case ON_DESTROY:
            state = n_2.DESTROYED;
            break;
         default:
            throw new IllegalArgumentException("No state for " + event);
      }
      if (state == c) {
         return;
      }
      c = state;
      // A copy, since an observer may remove itself while it is told.
      for (s_2 observer : new ArrayList<>(observers.keySet())) {
         sync(observer, observers.get(observer));
      }
   }

   /** Steps the entry up through create, start, resume or down through pause, stop, destroy. */
   private void sync(s_2 observer, Entry entry) {
      while (entry != null && entry.state != c && entry.state != n_2.DESTROYED
            && observers.get(observer) == entry) {
         n_2 state = entry.state;
         if (state.compareTo(c) < 0) {
            entry.state = n_2.values()[state.ordinal() + 1];
            entry.observer.d(owner, m_2.values()[state.ordinal() - 1]);
         } else if (state == n_2.INITIALIZED) {
            entry.state = n_2.DESTROYED;
         } else {
            entry.state = state == n_2.CREATED ? n_2.DESTROYED : n_2.values()[state.ordinal() - 1];
            entry.observer.d(owner, m_2.values()[7 - state.ordinal()]);
         }
      }
   }
}
