/*
 * Maps lifecycle events to annotated handler methods, filled by CallbackInfoCache, and invokes
 * them reflectively for ObserverAdapter kind 2.
 */
package androidx.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class CallbackInfo {
   public final HashMap eventToHandlers = new HashMap();

   /** Calls each handler on target with as many of owner and event as it takes. */
   public static void invokeMethodHandlers(List handlers, LifecycleOwner owner, Lifecycle.Event event,
         Object target) {
      if (handlers == null) {
         return;
      }
      for (Object handler : handlers) {
         Method method = (Method) handler;
         try {
            // copyOf trims the argument pair to the parameter count: 0 passes nothing, 1 passes
            // only owner, 2 passes owner and event.
            method.invoke(target, Arrays.copyOf(new Object[]{owner, event}, method.getParameterCount()));
         } catch (InvocationTargetException e) {
            // Rethrows the handler's own exception, unwrapped, as unchecked.
            throw new RuntimeException(e.getCause());
         } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
         }
      }
   }
}
