/*
 * Holds a mutable string-to-string HashMap with no methods of its own.
 */
package metadata;

import java.util.HashMap;

public class KeyValueMap {
   public final HashMap<String, String> entries = new HashMap<>();
}
