package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A watermark that the user made; its id is counted with the stickers.
 */
public class WaterDIYInfo extends BaseBean {
    public String id;

    public WaterDIYInfo(String id) {
        this.id = id;
    }
}
