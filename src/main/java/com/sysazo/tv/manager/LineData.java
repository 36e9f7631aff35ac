package com.sysazo.tv.manager;

/**
 * A route line as the route lists show it.
 */
public interface LineData {
    String getId();

    String getLineName();
}
