/*
 * Wraps the list of ChildCategoryData entries belonging to one live category.
 */
package com.sysazo.tv.net.response;

import java.util.List;

public class LiveCategoryData {
    public List<ChildCategoryData> childCategorys;
}
