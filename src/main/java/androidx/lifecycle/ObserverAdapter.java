/*
 * Adapts four kinds of lifecycle listener to one LifecycleEventObserver. Each constructor fixes
 * kind and decides what first and second hold, and onStateChanged branches on kind. Kind 0
 * forwards each event to a DefaultLifecycleObserver and then to an optional chained observer. Kind
 * 1 waits for ON_START, and kind 2 runs reflected handlers from a per-class CallbackInfo. Kind 3
 * switches a BackCallback on and off. Kinds 1 and 3 remove the adapter from the Lifecycle they
 * hold.
 */
package androidx.lifecycle;

import activity.BackCallback;
import activity.CallbackHost;

import guards.Checks;

import java.util.HashMap;
import java.util.List;

import shared.UnmatchedBranchException;

import startup.StartCallback;

/**
 * kind picks the behaviour of onStateChanged; first and second hold the objects that kind uses.
 */
public final class ObserverAdapter implements LifecycleEventObserver {
   public final int kind;
   public final Object first;
   public final Object second;

   @Override
   public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
      // The four constructors set kind to 0, 1, 2 or 3. Any value other than 0 to 2 takes the
      // default branch, which expects a BackCallback in first and a Lifecycle in second.
      switch (this.kind) {
         case 0: {
            DefaultLifecycleObserver observer = (DefaultLifecycleObserver) this.first;
            // Each event is forwarded to one observer method, then passed to the chained observer in
            // second. ON_ANY is rejected and not chained.
            switch (event) {
               case ON_CREATE:
                  observer.onCreate(owner);
                  break;
               case ON_START:
                  observer.onStart(owner);
                  break;
               case ON_RESUME:
                  observer.onResume(owner);
                  break;
               case ON_PAUSE:
                  observer.onPause(owner);
                  break;
               case ON_STOP:
                  observer.onStop(owner);
                  break;
               case ON_DESTROY:
                  observer.onDestroy(owner);
                  break;
               case ON_ANY:
                  Checks.reject("ON_ANY must not been send by anybody");
                  return;
               default:
                  throw new UnmatchedBranchException();
            }
            // The chained observer runs after the observer method, so it gets each event second.
            // When second is null there is no chain.
            LifecycleEventObserver next = (LifecycleEventObserver) this.second;
            if (next != null) {
               next.onStateChanged(owner, event);
            }
            return;
         }
         case 1:
            // Other events are ignored. On ON_START the adapter removes itself from the Lifecycle
            // before it calls onStarted, so events after that point no longer reach it.
            if (event == Lifecycle.Event.ON_START) {
               ((Lifecycle) this.first).removeObserver(this);
               ((StartCallback) this.second).onStarted();
            }
            return;
         case 2: {
            HashMap handlers = ((CallbackInfo) this.second).eventToHandlers;
            // get returns null when no handler is stored for the event, and that null is passed on
            // as is. Handlers for the exact event run before those stored under ON_ANY, and both
            // receive the real event.
            List list = (List) handlers.get(event);
            Object target = this.first;
            CallbackInfo.invokeMethodHandlers(list, owner, event, target);
            CallbackInfo.invokeMethodHandlers((List) handlers.get(Lifecycle.Event.ON_ANY), owner, event, target);
            return;
         }
         default: {
            BackCallback callback = (BackCallback) this.first;
            // The callback is enabled only between ON_START and ON_STOP. ON_CREATE, ON_RESUME,
            // ON_PAUSE and ON_ANY change nothing.
            switch (event) {
               case ON_START:
                  callback.setEnabled(true);
                  break;
               case ON_STOP:
                  callback.setEnabled(false);
                  break;
               case ON_DESTROY:
                  // On ON_DESTROY the callback is removed and the adapter also leaves the
                  // Lifecycle held in second.
                  callback.remove();
                  ((Lifecycle) this.second).removeObserver(this);
                  break;
               default:
                  break;
            }
            return;
         }
      }
   }

   public ObserverAdapter(DefaultLifecycleObserver first, LifecycleEventObserver second) {
      this.kind = 0;
      // getClass throws NullPointerException for a null observer, so a missing observer fails at
      // construction and not at the first event.
      first.getClass();
      this.first = first;
      this.second = second;
   }

   public ObserverAdapter(Lifecycle first, StartCallback second) {
      this.kind = 1;
      this.first = first;
      this.second = second;
   }

   public ObserverAdapter(BackCallback first, CallbackHost host, Lifecycle second) {
      this.kind = 3;
      this.first = first;
      this.second = second;
   }

   /**
    * The handler table for first's runtime class is resolved once here, so each onStateChanged
    * call only does map lookups.
    */
   public ObserverAdapter(LifecycleObserver first) {
      this.kind = 2;
      this.first = first;
      CallbackInfoCache cache = CallbackInfoCache.instance;
      Class type = first.getClass();
      CallbackInfo info = (CallbackInfo) cache.callbackMap.get(type);
      // The per-class info comes from the shared cache, and is built through createInfo on a miss.
      this.second = info == null ? cache.createInfo(type, null) : info;
   }
}
