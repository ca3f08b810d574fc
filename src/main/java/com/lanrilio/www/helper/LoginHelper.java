/*
 * Static login hooks: loginDone calls VIPHelper.net with the activity and two nulls, and noteSign
 * returns at once unless UserManager reports a logged-in user.
 */
package com.lanrilio.www.helper;

import android.app.Activity;

import com.lanrilio.www.model.UserManager;

import java.util.HashMap;

public class LoginHelper {
    public static void loginDone(Activity activity){
            VIPHelper.net(activity,null,null);
    }
    public static void noteSign(Activity activity) {
        if(!UserManager.INSTANCE.isLogin()) return;
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", UserManager.INSTANCE.getUserInfo().getNickname());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
