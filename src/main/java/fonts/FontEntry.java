/*
 * Pairs a font URI with an integer result code; both are fixed at construction.
 */
package fonts;

import android.net.Uri;

public class FontEntry {
   public final Uri uri;
   public final int resultCode;

   public FontEntry(Uri uri, int resultCode) {
      this.uri = uri;
      this.resultCode = resultCode;
   }
}
