/*
 * Pairs a view owner with its saved bundle, which TargetTask kind 27 consumes and clears.
 */
package screens;

import android.os.Bundle;

public class Screen {
   public final ScreenViewOwner viewOwner;
   public Bundle savedState;

   public Screen(ScreenViewOwner viewOwner, Bundle savedState) {
      this.viewOwner = viewOwner;
      this.savedState = savedState;
   }
}
