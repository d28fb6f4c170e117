package androidx.lifecycle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class CallbackInfoCache {
   public static final CallbackInfoCache c = new CallbackInfoCache();
   public final HashMap a = new HashMap();

   /**
    * Keeps the methods annotated with OnLifecycleEvent that take nothing, a LifecycleOwner, or a LifecycleOwner and an
    * Lifecycle.Event; methods null reads the type's declared methods.
    */
   public CallbackInfo a(Class type, Method[] methods) {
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
         ((List) info.a.computeIfAbsent(annotation.value(), event -> new ArrayList())).add(method);
      }
      a.put(type, info);
      return info;
   }
}
