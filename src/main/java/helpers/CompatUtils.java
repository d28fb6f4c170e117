/*
 * Maps a content URI's file into memory read-only, and reads a nested bundle by key.
 */
package helpers;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class CompatUtils {
   /** The file opened through the ContentResolver and mapped read-only; null when it can't open. */
   public static MappedByteBuffer mapFile(Context context, Uri uri) {
      // A null descriptor makes getFileDescriptor throw, and the catch turns that into null; both
      // resources close after mapping, which does not invalidate the mapping.
      try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(uri, "r");
            FileInputStream in = new FileInputStream(file.getFileDescriptor())) {
         FileChannel channel = in.getChannel();
         // Maps the file from offset 0 over the channel's whole current size.
         return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
      } catch (Exception e) {
         return null;
      }
   }

   public static Bundle readBundle(String key, Bundle bundle) {
      return bundle.getBundle(key);
   }
}
