/*
 * Wraps a FlutterJNI handle in a nested Engine holder, which the constructor creates once and
 * exposes as a final field.
 */
package loader;

import io.flutter.embedding.engine.FlutterJNI;

public class EngineLoader {
   public final Engine engine;

   public static final class Engine {
      public final FlutterJNI jni;

      public Engine(FlutterJNI jni) {
         this.jni = jni;
      }
   }

   public EngineLoader(FlutterJNI jni) {
      engine = new Engine(jni);
   }
}
