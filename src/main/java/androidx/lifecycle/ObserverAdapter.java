package androidx.lifecycle;

import activity.BackCallback;
import activity.CallbackHost;

import guards.Checks;

import java.util.HashMap;
import java.util.List;

import shared.UnmatchedBranchException;

import startup.StartCallback;

/**
 * o picks the behaviour of onStateChanged; p and q hold the objects that kind uses.
 */
public final class ObserverAdapter implements LifecycleEventObserver {
   public final int o;
   public final Object p;
   public final Object q;

   @Override
   public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
      switch (this.o) {
         case 0: {
            DefaultLifecycleObserver observer = (DefaultLifecycleObserver) this.p;
            // Each event is forwarded to one observer method, then passed to the chained q. ON_ANY
            // is rejected and not chained.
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
            LifecycleEventObserver next = (LifecycleEventObserver) this.q;
            if (next != null) {
               next.onStateChanged(owner, event);
            }
            return;
         }
         case 1:
            // Only ON_START does anything; every other event is ignored.
            if (event == Lifecycle.Event.ON_START) {
               ((Lifecycle) this.p).removeObserver(this);
               ((StartCallback) this.q).onStarted();
            }
            return;
         case 2: {
            // Handlers for the specific event run before those registered for ON_ANY.
            HashMap handlers = ((CallbackInfo) this.q).a;
            List list = (List) handlers.get(event);
            Object target = this.p;
            CallbackInfo.a(list, owner, event, target);
            CallbackInfo.a((List) handlers.get(Lifecycle.Event.ON_ANY), owner, event, target);
            return;
         }
         default: {
            BackCallback callback = (BackCallback) this.p;
            switch (event) {
               // The callback is enabled from start to stop; on destroy it is removed.
               case ON_START:
                  callback.setEnabled(true);
                  break;
               case ON_STOP:
                  callback.setEnabled(false);
                  break;
               case ON_DESTROY:
                  callback.remove();
                  ((Lifecycle) this.q).removeObserver(this);
                  break;
               default:
                  break;
            }
            return;
         }
      }
   }

   public ObserverAdapter(DefaultLifecycleObserver p, LifecycleEventObserver q) {
      this.o = 0;
      // A null observer throws NullPointerException here.
      p.getClass();
      this.p = p;
      this.q = q;
   }

   public ObserverAdapter(Lifecycle p, StartCallback q) {
      this.o = 1;
      this.p = p;
      this.q = q;
   }

   /**
    * The host argument is unused.
    */
   public ObserverAdapter(BackCallback p, CallbackHost host, Lifecycle q) {
      this.o = 3;
      this.p = p;
      this.q = q;
   }

   public ObserverAdapter(LifecycleObserver p) {
      this.o = 2;
      this.p = p;
      CallbackInfoCache cache = CallbackInfoCache.c;
      Class type = p.getClass();
      CallbackInfo info = (CallbackInfo) cache.a.get(type);
      // The per-class info comes from the shared cache, and is built through cache.a on a miss.
      this.q = info == null ? cache.a(type, null) : info;
   }
}
