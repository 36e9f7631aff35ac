package com.media.app.util;

import android.app.Application;

import com.lornevik.dns.activity.BackgroundVpnConfigureActivity;

import core.screen.cast.manager.DeviceManager;

/**
 * The app's start-up hook for its background services.
 */
public class ServiceInit {

    public static void init(Application application) {
        // DLNA renderers are looked for from the start, so the cast device list has them ready.
        DeviceManager.getInstance().startDiscovery();
        // Asks for VPN consent if still needed, then starts the DNS VPN service.
        BackgroundVpnConfigureActivity.start(application, true);
    }
}
