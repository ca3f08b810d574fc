package com.lanrilio.www.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.lanrilio.www.bean.BannerInfo;

public class LinkerHelper {
    /**
     * Opens the banner's link with whatever handles it.
     */
    public static void handle(Activity activity, BannerInfo bannerInfo) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bannerInfo.getUrl())));
    }
}
