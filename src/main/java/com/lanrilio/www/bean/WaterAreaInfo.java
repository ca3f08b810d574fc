package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A text area put on the image; one without id is the original text.
 */
public class WaterAreaInfo extends BaseBean {
    private String id;

    public WaterAreaInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
