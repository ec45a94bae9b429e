/*
 * Android broadcast receiver. On each delivery it reads the current network type from
 * ConnectivityManager and passes it to every registered listener.
 */
package registry;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.List;

import net.AdVisibilityListener;

/**
 * The launcher's connectivity receiver: on each change it tells its listeners the network type
 * (0 none, 1 wifi, 2 mobile).
 */
public final class AdListenerRegistry extends BroadcastReceiver {
    public final List<AdVisibilityListener> listeners = new ArrayList<>();

    @Override
    public final void onReceive(Context context, Intent intent) {
        int type = networkType(context);
        // The loop walks a copy of the list, so a listener that adds or removes listeners during
        // its callback does not disturb the iteration.
        for (AdVisibilityListener listener : new ArrayList<>(listeners)) {
            listener.onNetworkChanged(type);
        }
    }

    public static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing manager, no active network and a network that is not connected all map to 0.
        // Any connected type other than wifi counts as 2.
        if (info == null || !info.isConnected()) {
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }
}
