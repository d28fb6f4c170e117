/*
 * Builds a Typeface from the first font entry's URI. It also extracts the 'meta' table from a
 * memory-mapped font file by walking the file's table directory.
 */
package graphics;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

import fonts.FontEntry;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public class TypefaceFactory {
   /** The first font's file, in the given style. */
   public Typeface create(Context context, FontEntry[] fonts, int style) throws IOException {
      // Only fonts[0] is used, so an empty array throws ArrayIndexOutOfBoundsException.
      try (ParcelFileDescriptor file = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
         return Typeface.create(new Typeface.Builder(file.getFileDescriptor()).build(), style);
      }
   }

   /** The 'meta' table of the font's table directory; throws when there is none. */
   public static ByteBuffer readMetadata(MappedByteBuffer font) throws IOException {
      // The duplicate shares the bytes but has its own position, limit and order, so the caller's
      // buffer state is untouched; big-endian matches the font file's byte order.
      ByteBuffer buffer = font.duplicate().order(ByteOrder.BIG_ENDIAN);
      // Bytes 4 and 5 hold the table count, and the mask reads it as unsigned.
      int tables = buffer.getShort(4) & 0xFFFF;
      for (int i = 0; i < tables; i++) {
         // Records follow a 12-byte header and take 16 bytes each (tag, checksum, offset, length);
         // for example, record 2 starts at 12 + 32 = 44.
         int record = 12 + 16 * i;
         if (buffer.getInt(record) == 0x6D657461) {
            int offset = buffer.getInt(record + 8);
            // The table runs from offset to offset plus length, and slice returns just that range,
            // indexed from zero.
            buffer.limit(offset + buffer.getInt(record + 12)).position(offset);
            return buffer.slice();
         }
      }
      throw new IOException("Cannot read metadata.");
   }
}
