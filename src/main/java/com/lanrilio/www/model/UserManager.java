package com.lanrilio.www.model;

import com.lanrilio.www.bean.UserInfo;

/**
 * Keeps the signed-in user; none while signed out.
 */
public enum UserManager {
    INSTANCE;

    private UserInfo mUserInfo;

    public boolean isLogin() {
        return mUserInfo != null;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /** Sign-in hands the user here, sign-out null. */
    public void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
    }
}
