package com.lanrilio.www.helper;

import android.app.Activity;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.lanrilio.www.api.NetApi;
import com.lanrilio.www.bean.UserInfo;
import com.lanrilio.www.model.UserManager;

import java.util.List;

import retrofit.Call;

public class VIPHelper {
    /**
     * Asks the API for a user's VIP state and keeps it on that user: the given one, or the
     * signed-in user when null (nothing is asked while signed out). The listener, if any, is told
     * after the state is kept.
     */
    public static void net(Activity activity, UserInfo user, final DefaultGetListener<UserInfo> listener) {
        final UserInfo target = user != null ? user : UserManager.INSTANCE.getUserInfo();
        if (target == null) return;
        HttpManager.getInstance().call(new JsonRequestZip<BaseJsonBean<UserInfo>>(activity, new OnCallSnakeServiceListener<BaseJsonBean<UserInfo>>() {
            @Override
            public Call<BaseJsonBean<UserInfo>> callSnakeServiceListener(List<String> ids) {
                return NetApi.getApi().getVipState(target.getUid());
            }
        }, new DefaultGetListener<UserInfo>() {
            @Override
            public void handleSuccessResult(String url, UserInfo data) {
                target.setVip(data != null && data.isVip());
                if (listener != null) listener.handleSuccessResult(url, target);
            }
        }));
    }
}
