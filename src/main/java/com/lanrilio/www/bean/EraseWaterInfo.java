package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * An erased area, by stamp or by brush.
 */
public class EraseWaterInfo extends BaseBean {
    private boolean stamp;

    public EraseWaterInfo(boolean stamp) {
        this.stamp = stamp;
    }

    public boolean isStamp() {
        return stamp;
    }
}
