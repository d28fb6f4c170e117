/*
 * Interface declaring two no-argument methods, returning x0 and DefaultExtras.
 */
package androidx.lifecycle;

import extras.DefaultExtras;

public interface i_2 {
   x0 e();

   DefaultExtras f();
}
