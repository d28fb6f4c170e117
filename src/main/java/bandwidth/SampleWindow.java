/*
 * Holds a raw sample list with sort order, next index and total weight counters.
 */
package bandwidth;

import java.util.ArrayList;

public class SampleWindow {
   public final ArrayList samples = new ArrayList();
   public int sortOrder = -1;
   public int nextIndex;
   public int totalWeight;
}
