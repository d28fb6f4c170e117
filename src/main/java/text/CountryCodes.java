/*
 * Upper-cases a code with the US locale, so the result does not depend on the device locale.
 */
package text;

import java.util.Locale;

public final class CountryCodes {
   public static String normalize(String code) {
      return code.toUpperCase(Locale.US);
   }
}
