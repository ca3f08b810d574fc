package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A sticker put on the image.
 */
public class StickInfo extends BaseBean {
    private String id;

    public StickInfo(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
