// Stand-in for the maker's HTTP library (not served anywhere): a small working replacement
// written from its callers in this project.
package com.libhttp.beauty;

import android.util.Log;

import com.libhttp.beauty.entities.BaseJsonBean;
import com.libhttp.beauty.listener.call.DefaultGetListener;
import com.libhttp.beauty.request.JsonRequestZip;

import java.util.ArrayList;

import retrofit.Call;
import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

/**
 * Runs requests asynchronously. Retrofit answers on the main thread; the envelope's data reaches
 * the listener only when the call succeeded and the envelope says success.
 */
public class HttpManager {
    private static final String TAG = "HttpManager";
    private static final HttpManager INSTANCE = new HttpManager();

    public static HttpManager getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> void call(JsonRequestZip<T> request) {
        Call<T> call = request.getCallSource().callSnakeServiceListener(new ArrayList<String>());
        final DefaultGetListener<Object> listener = (DefaultGetListener<Object>) request.getListener();
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Response<T> response, Retrofit retrofit) {
                String url = response.raw().request().urlString();
                T body = response.body();
                if (!response.isSuccess() || !(body instanceof BaseJsonBean)) {
                    Log.e(TAG, url + " failed: " + response.code());
                    return;
                }
                BaseJsonBean<?> envelope = (BaseJsonBean<?>) body;
                if (!envelope.isSuccess()) {
                    Log.e(TAG, url + " answered " + envelope.code + ": " + envelope.msg);
                    return;
                }
                if (listener != null) listener.handleSuccessResult(url, envelope.data);
            }

            @Override
            public void onFailure(Throwable t) {
                Log.e(TAG, "request failed", t);
            }
        });
    }
}
