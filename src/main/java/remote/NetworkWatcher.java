/*
 * Network callback that overrides none of the ConnectivityManager.NetworkCallback methods.
 */
package remote;

import android.net.ConnectivityManager;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
}
