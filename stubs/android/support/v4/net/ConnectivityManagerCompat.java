// Stand-in for the Android support library's ConnectivityManagerCompat: forwards to the framework.
package android.support.v4.net;

import android.net.ConnectivityManager;

public final class ConnectivityManagerCompat {

    private ConnectivityManagerCompat() {
    }

    public static boolean isActiveNetworkMetered(ConnectivityManager cm) {
        return cm.isActiveNetworkMetered();
    }
}
