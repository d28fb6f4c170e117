package io.flutter.embedding.engine;

/**
 * Stand-in for the engine's native bridge, which is not rebuilt here: it only counts the calls
 * that the project makes.
 */
public class FlutterJNI {
   public int fontManagerPrefetches;

   public void prefetchDefaultFontManager() {
      fontManagerPrefetches++;
   }
}
