package com.lornevik.dns.service;

import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import com.lornevik.dns.R;

import java.io.IOException;

/**
 * A plain stand-in for the DNS VPN engine. Started with the extra start_vpn = true (as
 * BackgroundVpnConfigureActivity does once consent exists) it establishes the VPN interface; any
 * other start, or a revoke, closes it and stops the service. It does no DNS work: it names no DNS
 * server, adds no routes and forwards nothing (nothing reads the tunnel), so name lookups stay
 * with the network's own DNS servers.
 */
public class DNSVpnService extends VpnService {
    private static final String EXTRA_START_VPN = "start_vpn";
    private static final String VPN_ADDRESS = "10.111.222.1";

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
        // establish() gives null when consent is missing; the service then stops.
        vpnInterface = new Builder()
                .addAddress(VPN_ADDRESS, 32)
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
