package helpers;

import glyphs.GlyphData;

public interface LoaderCallback {
   void onLoaded(GlyphData data);

   void onFailed(Throwable error);

   /** The name cut to 127 characters, the trace section limit. */
   static String sectionName(String name) {
      return name.length() <= 127 ? name : name.substring(0, 127);
   }
}
