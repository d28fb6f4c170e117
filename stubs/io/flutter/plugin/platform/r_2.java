package io.flutter.plugin.platform;

/** Stand-in for the engine's platform plug-in: keeps the value it was given. */
public class r_2 {
   public Boolean value;

   public void e(boolean value) {
      this.value = value;
   }
}
