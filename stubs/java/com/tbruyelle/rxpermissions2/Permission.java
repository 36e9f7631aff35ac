package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for the RxPermissions library's result, which no registry here serves: a small
 * working replacement written from this app's calls. One permission and the host's answer for it.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
