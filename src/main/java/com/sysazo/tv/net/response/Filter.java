/*
 * Names one filter type and lists its FilterInfo options.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class Filter {
    public String type;
    public List<FilterInfo> list;
}
