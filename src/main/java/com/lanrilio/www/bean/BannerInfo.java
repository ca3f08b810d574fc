package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * A banner page: its type ("0" image, "1" ad, "2" ad and image taking turns up to cnt times each,
 * "3" a rotating extra view, "4" ad and rotating view taking turns), the image and its link.
 */
public class BannerInfo extends BaseBean {
    private String id;
    private String type;
    private String cnt;
    private String thumb;
    private String url;

    public BannerInfo(String id, String type, String cnt, String thumb, String url) {
        this.id = id;
        this.type = type;
        this.cnt = cnt;
        this.thumb = thumb;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getCnt() {
        return cnt;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUrl() {
        return url;
    }
}
