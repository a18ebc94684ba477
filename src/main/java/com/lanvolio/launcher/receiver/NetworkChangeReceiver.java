/*
 * Forwards every broadcast to the SplashActivity it was built with, asking it to refresh its
 * network details. The received intent and the context passed to onReceive are both ignored.
 */
package com.lanvolio.launcher.receiver;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanvolio.launcher.activity.SplashActivity;

public class NetworkChangeReceiver extends WakefulBroadcastReceiver {

    Context context;

    public NetworkChangeReceiver(Context context) {
        this.context = context;
    }

    public NetworkChangeReceiver() {

    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // An instance made with the no-argument constructor has a null context, so this check
        // fails and the broadcast does nothing.
        if (this.context instanceof SplashActivity) {
            ((SplashActivity) this.context).setNetworkDetail();
        }
    }
}
