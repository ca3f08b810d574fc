package com.lanrilio.www.bean;

import com.libhttp.beauty.entities.BaseBean;

/**
 * The signed-in user, with the VIP state that the API answers for it.
 */
public class UserInfo extends BaseBean {
    private String uid;
    private String nickname;
    private boolean vip;

    public UserInfo(String uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
