/*
 * Keeps listeners in insertion order and drops duplicates, as LinkedHashSet does.
 */
package screens;

import java.util.LinkedHashSet;
import java.util.Set;

public class ScreenManager {
   public final Set<Object> listeners = new LinkedHashSet<>();
}
