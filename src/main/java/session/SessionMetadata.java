/*
 * Holds a session's id, its metadata writer and one pending value whose mark flags that it still
 * needs writing; TargetTask kind 20 writes it once.
 */
package session;

import java.util.concurrent.atomic.AtomicMarkableReference;

import metadata.MetadataWriter;

public class SessionMetadata {
   public final AtomicMarkableReference<String> pendingValue = new AtomicMarkableReference<>(null, false);
   public final MetadataWriter writer;
   public final String sessionId;

   public SessionMetadata(MetadataWriter writer, String sessionId) {
      this.writer = writer;
      this.sessionId = sessionId;
   }
}
