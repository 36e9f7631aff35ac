/* Stand-in for the screen-cast library: a small working replacement written from this app's calls. */
package com.yanbo.lib_screen.entity;

import core.screen.cast.manager.StandInRenderer;

/** The same device under the lib_screen name; RemoteDevice extends it. */
public class ClingDevice extends app.cling.common.entity.ClingDevice {

    public ClingDevice(StandInRenderer device) {
        super(device);
    }
}
