package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.appcompat.app.AppCompatActivity;

import app.main.AnalyticsKt;
import app.web.client.util.SingletonHolder;

/**
 * Shows the no-network banner while the device has no network, and dismisses it when the network
 * comes back. It listens only between start and stop of the activity that shows the banner.
 */
public final class NetworkManager {
    public static final SingletonHolder<NetworkManager, Context> holder = new SingletonHolder<>(NetworkManager::new);
    public static final String NO_NETWORK_FRAGMENT_TAG = "NO_NETWORK_FRAGMENT_TAG";

    public final ConnectivityManager connectivityManager;
    public NetworkListener listener;

    public NetworkManager(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void startNetworkListening(AppCompatActivity activity) {
        listener = new NetworkListener(activity);
        connectivityManager.registerDefaultNetworkCallback(listener);
    }

    public void stopNetworkListening(AppCompatActivity activity) {
        if (listener != null) {
            connectivityManager.unregisterNetworkCallback(listener);
            listener = null;
        }
    }

    /** Network callbacks come on a binder thread; the banner changes on the main thread. */
    public static final class NetworkListener extends ConnectivityManager.NetworkCallback {
        public final AppCompatActivity activity;

        public NetworkListener(AppCompatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onAvailable(Network network) {
            activity.runOnUiThread(() -> AnalyticsKt.updateNoNetworkBanner(activity));
        }

        @Override
        public void onLost(Network network) {
            activity.runOnUiThread(() -> {
                if (activity.getSupportFragmentManager().findFragmentByTag(NO_NETWORK_FRAGMENT_TAG) == null) {
                    new NoNetworkDialogFragment().show(activity.getSupportFragmentManager(), NO_NETWORK_FRAGMENT_TAG);
                }
            });
        }
    }
}
