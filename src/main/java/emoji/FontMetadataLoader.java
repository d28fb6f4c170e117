/*
 * Checks whether a font URI opens through the context's ContentResolver and records the outcome in
 * a FontEntry. It also holds a callback that cleanUp clears while holding the lock.
 */
package emoji;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import fonts.FontEntry;

import helpers.LoaderCallback;

import loader.FontHelper;

public class FontMetadataLoader {
   public final Object lock = new Object();
   public LoaderCallback callback;
   public final Context context;
   public final FontHelper fontHelper;
   public final Uri fontUri;

   public FontMetadataLoader(Context context, FontHelper fontHelper, Uri fontUri) {
      this.context = context;
      this.fontHelper = fontHelper;
      this.fontUri = fontUri;
   }

   /** Result 0 when the font opens through the ContentResolver, 1 when not. */
   public FontEntry fetchFont() {
      // Try-with-resources closes the descriptor once the check is done, and it skips closing when
      // the descriptor is null.
      try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(fontUri, "r")) {
         return new FontEntry(fontUri, file == null ? 1 : 0);
      } catch (Exception e) {
         // Any exception from opening or closing yields result 1 instead of propagating.
         return new FontEntry(fontUri, 1);
      }
   }

   public void cleanUp() {
      // Holding the lock keeps the clear from interleaving with other code that synchronizes on
      // the same object.
      synchronized (lock) {
         callback = null;
      }
   }
}
