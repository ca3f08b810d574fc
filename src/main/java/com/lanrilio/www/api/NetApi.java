/*
 * Builds one Retrofit client for the API on first use and keeps it for every later call. getApi
 * reads the base URL from the App instance, so App.onCreate must have run before the first call.
 * Gson parses each answer into a BaseJsonBean wrapper. statistics builds its call lazily inside a
 * JsonRequestZip, which HttpManager runs and which reports to the given listener.
 */
package com.lanrilio.www.api;

import android.app.Activity;

import com.libhttp.beauty.HttpManager;
import com.libhttp.beauty.entities.BaseBean;
import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;
import com.libhttp.beauty.request.OnCallSnakeServiceListener;
import com.lanrilio.www.App;
import com.lanrilio.www.R;
import com.lanrilio.www.bean.MusicInfo;
import com.lanrilio.www.bean.UserInfo;
import com.squareup.okhttp.ResponseBody;

import java.util.List;

import retrofit.Call;
import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

/**
 * The app's API on the base URL set in R.string.api_base_url.
 */
public class NetApi {
    public interface Api {
        @GET("item/click")
        Call<BaseJsonBean<BaseBean>> getItemClick(@Query("id") String id);

        @GET("statistics")
        Call<BaseJsonBean<BaseBean>> statistics(@Query("type") String type, @Query("ids") String ids,
                                                @Query("field") String field, @Query("num") String num);

        @GET("user/vip")
        Call<BaseJsonBean<UserInfo>> getVipState(@Query("uid") String uid);

        @GET("music/list")
        Call<BaseJsonBean<List<MusicInfo>>> getMusicList();

        /** A file by its URL, relative to the base URL or absolute. */
        @GET
        Call<ResponseBody> download(@Url String url);
    }

    /**
     * Cached proxy: null until the first getApi call, then reused by all callers.
     */
    private static Api sApi;

    /**
     * Synchronized so that two threads making the first call at once cannot build two clients.
     */
    public static synchronized Api getApi() {
        if (sApi == null) {
            // App.getInstance() stays null until App.onCreate runs, so an earlier call throws a
            // NullPointerException here.
            sApi = new Retrofit.Builder()
                    .baseUrl(App.getInstance().getString(R.string.api_base_url))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
        }
        return sApi;
    }

    /**
     * Adds num to the count of field for each of the comma separated ids of one type.
     */
    public static void statistics(Activity activity, DefaultGetListener<BaseBean> listener, final String type,
                                  final String ids, final String field, final String num) {
        // The parameters are final so the anonymous listener can capture them; the list that
        // HttpManager passes in is ignored.
        HttpManager.getInstance().call(new JsonRequestZip<BaseJsonBean<BaseBean>>(activity, new OnCallSnakeServiceListener<BaseJsonBean<BaseBean>>() {
            @Override
            public Call<BaseJsonBean<BaseBean>> callSnakeServiceListener(List<String> list) {
                return getApi().statistics(type, ids, field, num);
            }
        }, listener));
    }
}
