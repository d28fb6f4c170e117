/*
 * Runs work chosen by a kind code. Kind 7 casts its target to GlyphData and passes that object to
 * its own listener. Any other kind does nothing.
 */
package jobs;

import glyphs.GlyphData;

/** Kind 7: hands the glyph data to its listener. */
public final class JobTask implements Runnable {
   public final int kind;
   public final Object target;

   public JobTask(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run() {
      switch (kind) {
         case 7: {
            // A target that is not GlyphData throws ClassCastException, and a null listener throws
            // NullPointerException.
            GlyphData data = (GlyphData) target;
            data.listener.onLoaded(data);
            break;
         }
      }
   }
}
