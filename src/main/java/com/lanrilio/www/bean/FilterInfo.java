/*
 * Holds one filter name, set once. Being a BaseBean, it can be kept in ImageHandler.OpData.
 */
package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A filter applied to the image.
 */
public class FilterInfo extends BaseBean {
    private String filterName;

    public FilterInfo(String filterName) {
        this.filterName = filterName;
    }

    public String getFilterName() {
        return filterName;
    }
}
