/*
 * Watches connectivity broadcasts and posts a value to the shared StateHolder only when the
 * network type crosses into or out of 4G. The previous type is kept in lastNetworkType, so
 * repeated broadcasts on the same side of that line post nothing.
 */
package com.sysazo.tv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import app.state.StateHolder;

import com.sysazo.tv.utils.NetworkUtils;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Type seen at construction or at the latest connectivity broadcast, compared with the current
     * type to detect a crossing.
     */
    private NetworkUtils.NetworkType lastNetworkType;

    public NetStateChangeReceiver() {
        lastNetworkType = NetworkUtils.getNetworkType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            NetworkUtils.NetworkType type = NetworkUtils.getNetworkType();

            // Any other type to 4G posts the first code and 4G to any other type posts the second;
            // 4G to 4G or other to other posts nothing.
            if (lastNetworkType != NetworkUtils.NetworkType.NETWORK_4G
                    && type == NetworkUtils.NetworkType.NETWORK_4G) {
                // switched to 4G
                StateHolder.getInstance().setData(262145);
            } else if (lastNetworkType == NetworkUtils.NetworkType.NETWORK_4G
                    && type != NetworkUtils.NetworkType.NETWORK_4G) {
                // switched away from 4G
                StateHolder.getInstance().setData(262146);
            }

            // Updated on every connectivity broadcast, even when nothing was posted, so the next
            // comparison uses the latest type.
            lastNetworkType = type;
        }
    }
}
