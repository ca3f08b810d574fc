package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A rectangle drawn on the image, solid or hollow.
 */
public class RectInfo extends BaseBean {
    private boolean solid;

    public RectInfo(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
