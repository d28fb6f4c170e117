package media;

import android.os.Build;

public final class PlatformInfo {
   /** Device, model, maker and SDK level. */
   public static final String deviceInfo =
         Build.DEVICE + ", " + Build.MODEL + ", " + Build.MANUFACTURER + ", " + Build.VERSION.SDK_INT;
}
