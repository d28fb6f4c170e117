/*
 * Handles every broadcast it receives by running a TargetTask of kind 6 synchronously on the
 * receiving thread. It holds the meter listener only through a weak reference, so this receiver
 * does not keep the listener alive. Its NetworkState maps the active connection to a small type
 * code through ConnectivityManager. Each call queries the system afresh and caches nothing.
 */
package media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.TargetTask;

import bandwidth.MeterListener;

import java.lang.ref.WeakReference;

/** On a connectivity change, tells the bandwidth meter the network type (TargetTask kind 6). */
public class NetworkTypeReceiver extends BroadcastReceiver {
   /**
    * The listener may already be collected, so get on this reference can return null.
    */
   public final WeakReference<MeterListener> listenerRef;
   public final NetworkState networkState;

   public static final class NetworkState {
      public final Context context;

      public NetworkState(Context context) {
         this.context = context;
      }

      /** None or not connected 1, Wi-Fi 2, mobile 6, Ethernet 7, other 8. */
      public int currentType() {
         // A missing connectivity service gives a null manager, which is then treated like having
         // no network.
         ConnectivityManager manager =
               (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
         // A network that is present but not yet connected also returns 1, not its transport code.
         if (info == null || !info.isConnected()) {
            return 1;
         }
         // Only three legacy type constants get their own code; for example, TYPE_BLUETOOTH falls
         // through to 8.
         switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
               return 2;
            case ConnectivityManager.TYPE_MOBILE:
               return 6;
            case ConnectivityManager.TYPE_ETHERNET:
               return 7;
            default:
               return 8;
         }
      }
   }

   public NetworkTypeReceiver(Context context, MeterListener listener) {
      listenerRef = new WeakReference<>(listener);
      networkState = new NetworkState(context);
   }

   @Override
   public void onReceive(Context context, Intent intent) {
      // The task runs inline rather than being posted, and for every intent whatever its action.
      new TargetTask(6, this).run();
   }
}
