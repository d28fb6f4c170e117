/*
 * Holds a typeface and its metadata buffer, both fixed at construction. It also holds a mutable
 * work queue and a callback, which JobTask kind 7 calls with this object.
 */
package glyphs;

import android.graphics.Typeface;

import helpers.LoaderCallback;

import java.nio.ByteBuffer;

import work.WorkQueue;

public class GlyphData {
   public final Typeface typeface;
   public final ByteBuffer metadata;
   public WorkQueue worker;
   public LoaderCallback listener;

   public GlyphData(Typeface typeface, ByteBuffer metadata) {
      this.typeface = typeface;
      this.metadata = metadata;
   }
}
