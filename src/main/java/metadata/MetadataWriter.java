/*
 * Writes per-session text files under a base directory: either a user value, or a key map
 * serialized as one JSON object. Each write goes to directory/sessionId/name and replaces any
 * earlier content.
 */
package metadata;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import media.LogUtil;

import org.json.JSONObject;

public class MetadataWriter {
   public final File directory;

   public MetadataWriter(File directory) {
      this.directory = directory;
   }

   public void writeValue(String sessionId, String value) {
      write(sessionId, "user", value);
   }

   /** The keys as one JSON object, to internal-keys or keys. */
   public void writeKeys(String sessionId, Map keys, boolean internal) {
      write(sessionId, internal ? "internal-keys" : "keys", new JSONObject(keys).toString());
   }

   private void write(String sessionId, String name, String text) {
      File folder = new File(directory, sessionId);
      // An existing folder is fine here; if the folder cannot be made, opening the stream below
      // fails and the failure is logged.
      folder.mkdirs();
      try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
         // A null text writes an empty file rather than throwing.
         out.write((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
      } catch (IOException e) {
         // The error is logged and swallowed, so the caller continues as if the write succeeded.
         LogUtil.error("MetadataWriter", "Could not write " + name, e);
      }
   }
}
