package com.lornevik.dns.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.lornevik.dns.R;

import java.io.IOException;

/**
 * Local VPN that hands the device its DNS server. Started with the extra start_vpn = true (as
 * BackgroundVpnConfigureActivity does once consent exists) it establishes the interface; any other
 * start, or a revoke, closes it and stops the service.
 */
public class DNSVpnService extends VpnService {
    private static final String EXTRA_START_VPN = "start_vpn";
    private static final String VPN_ADDRESS = "10.111.222.1";
    private static final String DNS_SERVER = "10.111.222.2";

    private ParcelFileDescriptor vpnInterface;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(EXTRA_START_VPN, false)) {
            startVpn();
            return START_STICKY;
        }
        stopVpn();
        return START_NOT_STICKY;
    }

    private void startVpn() {
        if (vpnInterface != null) {
            return;
        }
        // Only the DNS server's address is routed into the tunnel, so other traffic is untouched.
        // establish() gives null when consent is missing; the service then stops.
        vpnInterface = new Builder()
                .addAddress(VPN_ADDRESS, 32)
                .addDnsServer(DNS_SERVER)
                .addRoute(DNS_SERVER, 32)
                .setSession(getString(R.string.app_name))
                .establish();
        if (vpnInterface == null) {
            stopSelf();
        }
    }

    private void stopVpn() {
        closeInterface();
        stopSelf();
    }

    private void closeInterface() {
        if (vpnInterface != null) {
            try {
                vpnInterface.close();
            } catch (IOException ignored) {
            }
            vpnInterface = null;
        }
    }

    @Override
    public void onRevoke() {
        stopVpn();
        super.onRevoke();
    }

    @Override
    public void onDestroy() {
        closeInterface();
        super.onDestroy();
    }
}
