package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallbackInfoCache {
   public static final CallbackInfoCache instance = new CallbackInfoCache();
   public final HashMap callbackMap = new HashMap();

   /**
    * Keeps the methods annotated with OnLifecycleEvent that take nothing, an owner, or an owner and an
    * event; methods null reads the type's declared methods.
    */
   public CallbackInfo createInfo(Class type, Method[] methods) {
      if (methods == null) {
         methods = type.getDeclaredMethods();
      }
      CallbackInfo info = new CallbackInfo();
      for (Method method : methods) {
         OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
         Class[] params = method.getParameterTypes();
         if (annotation == null || params.length > 2 || params.length > 0 && params[0] != LifecycleOwner.class
               || params.length > 1 && params[1] != Lifecycle.Event.class) {
            continue;
         }
         method.setAccessible(true);
         ((List) info.eventToHandlers.computeIfAbsent(annotation.value(), event -> new ArrayList())).add(method);
      }
      callbackMap.put(type, info);
      return info;
   }
}
