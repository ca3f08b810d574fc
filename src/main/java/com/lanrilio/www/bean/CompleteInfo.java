/*
 * Holds a completed work. Its fields are set once by the constructor and read by getters;
 * CompleteAdapter shows one row per instance.
 */
package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A completed work: its image, title and source.
 */
public class CompleteInfo extends BaseBean {
    private String id;
    /**
     * May be null; CompleteAdapterTest builds a row with no image URL.
     */
    private String img_url;
    private String title;
    private String from;

    public CompleteInfo(String id, String img_url, String title, String from) {
        this.id = id;
        this.img_url = img_url;
        this.title = title;
        this.from = from;
    }

    public String getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getTitle() {
        return title;
    }

    public String getFrom() {
        return from;
    }
}
